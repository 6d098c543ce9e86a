package display;

import window.WindowLayoutInfo;
import windowinfo.WindowInfoRegistry;

public final class DisplayFeatureBinding implements DisplayFeatureListener {
   public final WindowInfoRegistry registry;

   public DisplayFeatureBinding(WindowInfoRegistry registry) {
      this.registry = registry;
   }

   @Override
   public void onLayoutChanged(WindowLayoutInfo layoutInfo) {
      registry.setWindowInfoListenerDisplayFeatures(layoutInfo);
   }
}
