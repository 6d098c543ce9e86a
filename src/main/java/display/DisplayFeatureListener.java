package display;

import window.WindowLayoutInfo;

public interface DisplayFeatureListener {
   void onLayoutChanged(WindowLayoutInfo layoutInfo);
}
