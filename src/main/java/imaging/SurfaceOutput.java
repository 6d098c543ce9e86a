/*
 * Mutable holder of one Surface.
 */
package imaging;

import android.view.Surface;

public final class SurfaceOutput {
   public Surface surface;
}
