package listeners;

import camera.host.OneTimeListener;

public interface ListenerRegistrar {
   void addListener(OneTimeListener listener);
}
