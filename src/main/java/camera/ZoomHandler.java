/*
 * Applies zoom ratios to the shared state, sends observers a snapshot, and derives the sensor crop
 * region that updateSession puts into each request.
 */
package camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import futures.Completer;
import zoomstate.ZoomSnapshot;

public final class ZoomHandler {
   public final ZoomController controller;

   public ZoomHandler(ZoomController controller) {
      this.controller = controller;
   }

   // The sensor's active array shrunk about its centre by the zoom ratio.
   public Rect getCropRegion() {
      Rect array = controller.cameraControl.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
      float ratio = controller.zoomState.zoomRatio;
      // Example: a 4000x3000 array at ratio 2.0 gives a 2000x1500 crop starting at left+1000,
      // top+750.
      int w = (int)(array.width() / ratio), h = (int)(array.height() / ratio);
      int left = array.left + (array.width() - w) / 2, top = array.top + (array.height() - h) / 2;
      return new Rect(left, top, left + w, top + h);
   }

   public void applyZoom(float ratio, Completer completer) {
      ZoomSnapshot snapshot;
      // The snapshot is taken under the same lock as the write, so observers see a consistent
      // ratio; they are notified after the lock is released.
      synchronized (controller.zoomState) {
         controller.zoomState.setZoomRatio(ratio);
         snapshot = ZoomSnapshot.copyOf(controller.zoomState);
      }
      controller.postZoomState(snapshot);
      completer.complete(null);
   }
}
