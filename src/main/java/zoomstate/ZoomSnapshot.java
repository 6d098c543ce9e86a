/*
 * Captures a zoom ratio as an immutable value. copyOf reads the holder's ratio once, so later
 * changes to the holder never reach the snapshot.
 */
package zoomstate;

import camera.ZoomStateHolder;

public final class ZoomSnapshot {
   public final float zoomRatio;

   public ZoomSnapshot(float zoomRatio) {
      this.zoomRatio = zoomRatio;
   }

   public static ZoomSnapshot copyOf(ZoomStateHolder state) {
      return new ZoomSnapshot(state.zoomRatio);
   }
}
