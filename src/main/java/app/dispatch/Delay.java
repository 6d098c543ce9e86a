/*
 * Schedules a pending continuation to resume after a delay in milliseconds.
 */
package app.dispatch;

public interface Delay {
   void scheduleResumeAfterDelay(long timeMillis, PendingContinuation continuation);
}
