/*
 * Ties together the zoom state, the handler that applies ratios and builds the crop region, and
 * the observers that receive every new snapshot.
 */
package camera;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import zoomstate.ZoomSnapshot;

public final class ZoomController {
   public boolean active;
   public final CameraControlImpl cameraControl;
   public final ZoomStateHolder zoomState;
   public final ZoomHandler zoomHandler = new ZoomHandler(this);
   public final List<Consumer<ZoomSnapshot>> observers = new ArrayList<>();

   public ZoomController(CameraControlImpl cameraControl, ZoomStateHolder zoomState) {
      this.cameraControl = cameraControl;
      this.zoomState = zoomState;
   }

   public void postZoomState(ZoomSnapshot snapshot) {
      // Observers run synchronously on the caller's thread, in the order they were added.
      observers.forEach(observer -> observer.accept(snapshot));
   }
}
