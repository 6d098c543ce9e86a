/*
 * Turns a permission result into the callback's reply, clearing the ongoing-request flag on the
 * shared state first.
 */
package handlers;

import android.content.pm.PackageManager;

import camera.host.ResultCallback;

import state.PermissionState;

public final class PermissionResultHandler {
   // 1 ends a camera permission request.
   public final int kind;
   public final PermissionState state;
   public final ResultCallback callback;

   public PermissionResultHandler(int kind, PermissionState state, ResultCallback callback) {
      this.kind = kind;
      this.state = state;
      this.callback = callback;
   }

   /**
    * The first permission that is not granted names the error; with all granted the result is
    * null.
    */
   public void onResult(String[] permissions, int[] grantResults) {
      // Cleared before any reply is sent, even when the result is a denial.
      state.requestOngoing = false;
      for (int i = 0; i < permissions.length; i++) {
         // A permission with no matching grant entry counts as denied; for example, permissions
         // [CAMERA, RECORD_AUDIO] with grants [GRANTED] report RECORD_AUDIO.
         if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
            callback.onResult("PermissionDenied", permissions[i] + " was not granted.");
            return;
         }
      }
      callback.onResult(null, null);
   }
}
