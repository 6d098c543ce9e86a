/*
 * Holds display-feature bounds. Each update swaps in a new ArrayList copied from the layout, so
 * later changes to either list stay separate.
 */
package windowinfo;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import window.WindowLayoutInfo;

public final class WindowInfoRegistry {
   public List<Rect> displayFeatures = new ArrayList<>();

   public void setWindowInfoListenerDisplayFeatures(WindowLayoutInfo layoutInfo) {
      displayFeatures = new ArrayList<>(layoutInfo.displayFeatures);
   }
}
