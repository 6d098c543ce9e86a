/*
 * invoke dispatches on kind; any kind without a case throws IllegalStateException naming it, so
 * kind 3 throws "kind 3".
 */
package functions;

public final class IndexedFunction {
   // 4 casts its argument to BaseDispatcher, giving null when it is not one.
   public final int kind;

   public IndexedFunction(int kind) {
      this.kind = kind;
   }

   public final Object invoke(Object arg) {
      switch (this.kind) {
         case 4:
            return arg instanceof app.dispatch.BaseDispatcher ? arg : null;
         default:
            throw new IllegalStateException("kind " + this.kind);
      }
   }
}
