/*
 * Offers only the registration of a OneTimeListener; this interface has no call to remove one.
 */
package plugins;

import camera.host.OneTimeListener;

/**
 * The host's registrar: it hands the activity's permission results to its listeners.
 */
public interface PermissionRegistrar {
   void addListener(OneTimeListener listener);
}
