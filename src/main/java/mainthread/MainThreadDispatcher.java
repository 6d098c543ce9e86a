package mainthread;

import android.os.Handler;

/** Runs blocks on the handler's looper; also a Delay that resumes there. */
public final class MainThreadDispatcher extends app.dispatch.BaseDispatcher implements app.dispatch.Delay {
   public final Handler handler;
   public final MainThreadDispatcher immediate;

   public MainThreadDispatcher(Handler handler, boolean immediate) {
      this.handler = handler;
      this.immediate = immediate ? this : new MainThreadDispatcher(handler, true);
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
