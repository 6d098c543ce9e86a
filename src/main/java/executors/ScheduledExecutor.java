/*
 * Wraps each command in a FutureTask posted to the handler; cancelling the returned future makes
 * the task skip its body, though the post stays queued.
 */
package executors;

import android.os.Handler;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs each task on the handler's looper after its delay; a cancelled task does not run.
 */
public final class ScheduledExecutor {
   public final Handler handler;

   public ScheduledExecutor(Handler handler) {
      this.handler = handler;
   }

   public Future<?> schedule(Runnable command, long delay, TimeUnit unit) {
      FutureTask<Void> task = new FutureTask<>(command, null);
      handler.postDelayed(task, unit.toMillis(delay));
      return task;
   }
}
