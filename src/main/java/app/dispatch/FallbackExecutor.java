/*
 * Resumes pending continuations after a delay in milliseconds, all on one shared scheduled thread
 * that INSTANCE owns.
 */
package app.dispatch;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The Delay used without a main dispatcher: resumes on its own daemon thread. */
public final class FallbackExecutor implements Delay {
   public static final FallbackExecutor INSTANCE = new FallbackExecutor();

   /**
    * The thread is a daemon, so a queued resume never keeps the JVM from exiting; with one thread,
    * resumes that fall due together run one after another.
    */
   private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread t = new Thread(r, "FallbackExecutor");
      t.setDaemon(true);
      return t;
   });

   @Override
   public void scheduleResumeAfterDelay(long timeMillis, PendingContinuation continuation) {
      thread.schedule(continuation::resume, timeMillis, TimeUnit.MILLISECONDS);
   }
}
