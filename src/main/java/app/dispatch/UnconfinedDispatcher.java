/*
 * Dispatch ignores the context and runs the block before returning, so any exception it throws
 * reaches the caller.
 */
package app.dispatch;

/** Needs no dispatch: the block runs in place, on the caller's thread. */
public final class UnconfinedDispatcher extends BaseDispatcher {
   @Override
   public void dispatch(coroutines.ExecutionContext context, Runnable block) {
      block.run();
   }
}
