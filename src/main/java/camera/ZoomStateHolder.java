/*
 * Current zoom ratio within fixed bounds; a write through setZoomRatio lands inside them, so a
 * value below the minimum becomes minZoomRatio.
 */
package camera;

public final class ZoomStateHolder {
   public float zoomRatio = 1.0F;
   public final float minZoomRatio;
   public final float maxZoomRatio;

   public ZoomStateHolder(float minZoomRatio, float maxZoomRatio) {
      this.minZoomRatio = minZoomRatio;
      this.maxZoomRatio = maxZoomRatio;
   }

   // A ratio outside the range is clamped to it.
   public void setZoomRatio(float ratio) {
      zoomRatio = Math.max(minZoomRatio, Math.min(maxZoomRatio, ratio));
   }
}
