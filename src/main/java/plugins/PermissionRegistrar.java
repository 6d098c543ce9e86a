package plugins;

import listeners.ListenerRegistrar;

/**
 * The host's registrar: it hands the activity's permission results to its listeners.
 */
public interface PermissionRegistrar extends ListenerRegistrar {
}
