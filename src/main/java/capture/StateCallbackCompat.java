/*
 * Static shim that forwards a prepared-surface notification to the session state callback.
 */
package capture;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

public final class StateCallbackCompat {
   public static void onSurfacePrepared(CameraCaptureSession.StateCallback callback, CameraCaptureSession session, Surface surface) {
      callback.onSurfacePrepared(session, surface);
   }
}
