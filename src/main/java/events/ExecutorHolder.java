/*
 * Pairs an executor with the listener that TaskRunnable calls.
 */
package events;

import functional.Consumer;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
   public Executor executor;
   public Consumer listener;
}
