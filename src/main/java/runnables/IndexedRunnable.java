/*
 * Defers one call, chosen by kind, onto target with arg. run casts both to the types that kind
 * expects, so mismatched types throw ClassCastException, and a kind with no case does nothing.
 */
package runnables;

import plugin.MergeRegionsCallback;

public final class IndexedRunnable implements Runnable {
   // 16 reports an error message to a MergeRegionsCallback.
   public final int kind;
   public final Object target;
   public final Object arg;

   public IndexedRunnable(int kind, Object target, Object arg) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 16:
            ((MergeRegionsCallback)this.target).onError((String)this.arg);
      }
   }
}
