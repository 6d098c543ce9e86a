/*
 * dispatch and the delayed resume both post to the same handler, so blocks and resumes share its
 * looper's queue and run one at a time, in the order their times come up. The context argument is
 * ignored.
 */
package mainthread;

import android.os.Handler;

/** Runs blocks on the handler's looper; also a Delay that resumes there. */
public final class MainThreadDispatcher extends app.dispatch.BaseDispatcher implements app.dispatch.Delay {
   public final Handler handler;

   public MainThreadDispatcher(Handler handler) {
      this.handler = handler;
   }

   @Override
   public void dispatch(coroutines.ExecutionContext context, Runnable block) {
      handler.post(block);
   }

   @Override
   public void scheduleResumeAfterDelay(long timeMillis, app.dispatch.PendingContinuation continuation) {
      handler.postDelayed(continuation::resume, timeMillis);
   }
}
