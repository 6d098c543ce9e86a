/*
 * Mutable holder of a frame's image with its width and height.
 */
package imaging;

import android.media.Image;

/**
 * One camera frame.
 */
public final class ImageProxy {
   public Image image;
   public int width;
   public int height;
}
