/*
 * Watches capture results after a focus request and completes the controller's focus future once
 * AF has locked, recording the final AF state and whether focus succeeded.
 */
package camera;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public final class AfResultListener implements CameraControlImpl.ResultListener {
   public final FocusMeteringController controller;
   public final boolean afModeMatches;
   public final long sessionId;

   public AfResultListener(FocusMeteringController controller, boolean afModeMatches, long sessionId) {
      this.controller = controller;
      this.afModeMatches = afModeMatches;
      this.sessionId = sessionId;
   }

   @Override
   public boolean onCaptureResult(TotalCaptureResult result) {
      FocusMeteringController c = controller;
      // Results from requests older than the focus session are skipped; returning false keeps the
      // listener registered for later results.
      if (result.getSequenceId() < sessionId) {
         return false;
      }
      // Without AF or a matching AF mode, the result is final at once.
      if (c.isAfRequested && afModeMatches) {
         Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
         // Only the two locked AF states end the wait; a missing state or any scanning state keeps
         // the listener waiting.
         if (state == null || state != CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED && state != CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
            return false;
         }
         c.afState = state;
         c.isFocusSuccessful = state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED;
      }
      c.focusCompleter.complete(c.isFocusSuccessful);
      return true;
   }
}
