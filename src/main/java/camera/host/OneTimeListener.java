/*
 * Wraps a permission handler so that only the first result for request code 9796 reaches it; later
 * results, and results for other codes, return false so another listener may take them.
 */
package camera.host;

import handlers.PermissionResultHandler;

/**
 * Acts on the first permission result of request 9796 only.
 */
public final class OneTimeListener {
   public final PermissionResultHandler handler;
   public boolean alreadyCalled;

   public OneTimeListener(PermissionResultHandler handler) {
      this.handler = handler;
   }

   public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if (alreadyCalled || requestCode != 9796) {
         return false;
      }
      alreadyCalled = true;
      handler.onResult(permissions, grantResults);
      return true;
   }
}
