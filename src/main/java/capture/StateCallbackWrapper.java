/*
 * Holds a capture session state callback in one final field.
 */
package capture;

import android.hardware.camera2.CameraCaptureSession;

public final class StateCallbackWrapper {
   public final CameraCaptureSession.StateCallback callback;

   public StateCallbackWrapper(CameraCaptureSession.StateCallback callback) {
      this.callback = callback;
   }
}
