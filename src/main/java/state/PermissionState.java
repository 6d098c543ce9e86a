/*
 * Holds a single mutable flag, requestOngoing, which starts false.
 */
package state;

public final class PermissionState {
   public boolean requestOngoing;
}
