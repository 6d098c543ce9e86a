/*
 * Keeps the given list of feature bounds as it is, without copying it.
 */
package window;

import android.graphics.Rect;

import java.util.List;

/**
 * The window's display features, by their bounds.
 */
public final class WindowLayoutInfo {
   public final List<Rect> displayFeatures;

   public WindowLayoutInfo(List<Rect> displayFeatures) {
      this.displayFeatures = displayFeatures;
   }
}
