/*
 * Both Delays shown call resume from their own thread: a daemon thread or the handler's looper.
 */
package app.dispatch;

/** What a Delay resumes once its time has passed. */
public interface PendingContinuation {
   void resume();
}
