/*
 * Checked exception that wraps a throwable raised by a dispatcher, with a message naming that
 * dispatcher and its context.
 */
package app.dispatch;

public final class DispatchException extends Exception {
   /**
    * Kept in a field and returned by getCause.
    */
   public final Throwable cause;

   public DispatchException(Throwable cause, BaseDispatcher dispatcher, coroutines.ExecutionContext context) {
      super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
      this.cause = cause;
   }

   @Override
   public final Throwable getCause() {
      return this.cause;
   }
}
