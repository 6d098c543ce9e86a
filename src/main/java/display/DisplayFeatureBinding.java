/*
 * Passes each window layout change straight to the registry's display-feature setter.
 */
package display;

import window.WindowLayoutInfo;
import windowinfo.WindowInfoRegistry;

public final class DisplayFeatureBinding {
   public final WindowInfoRegistry registry;

   public DisplayFeatureBinding(WindowInfoRegistry registry) {
      this.registry = registry;
   }

   public void onLayoutChanged(WindowLayoutInfo layoutInfo) {
      registry.setWindowInfoListenerDisplayFeatures(layoutInfo);
   }
}
