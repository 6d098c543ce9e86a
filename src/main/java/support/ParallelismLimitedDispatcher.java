/*
 * Caps how many blocks run at once on the wrapped dispatcher by counting active worker loops under
 * the queue's lock. dispatch always enqueues, and it starts a new worker only while fewer than
 * parallelism exist. Each worker drains the shared queue in FIFO order and retires when it finds
 * the queue empty.
 */
package support;

import app.dispatch.BaseDispatcher;
import coroutines.ExecutionContext;
import java.util.ArrayDeque;

/** Runs at most parallelism blocks at once on dispatcher, each worker taking queued blocks in order. */
public final class ParallelismLimitedDispatcher extends BaseDispatcher {
   private final BaseDispatcher dispatcher;
   private final int parallelism;
   private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
   private int workers;

   public ParallelismLimitedDispatcher(BaseDispatcher dispatcher, int parallelism) {
      this.dispatcher = dispatcher;
      this.parallelism = parallelism;
   }

   @Override
   public void dispatch(ExecutionContext context, Runnable block) {
      synchronized (queue) {
         // ArrayDeque rejects null, so a null block throws NullPointerException before the worker
         // count changes.
         queue.add(block);
         // At the cap, a running worker will reach this block later, so no new worker is needed.
         // With parallelism 2 and 20 quick dispatches, only the first two start workers.
         if (workers == parallelism) {
            return;
         }
         workers++;
      }
      // The worker starts outside the lock, so the wrapped dispatcher's own work never runs while
      // queue's monitor is held.
      dispatcher.dispatch(context, () -> work(context));
   }

   private void work(ExecutionContext context) {
      while (true) {
         Runnable next;
         synchronized (queue) {
            next = queue.poll();
            if (next == null) {
               // Polling empty and decrementing happen under one lock. A block enqueued just
               // afterwards therefore sees a free slot and starts a worker, so no block is left
               // waiting with no worker.
               workers--;
               return;
            }
         }
         try {
            next.run();
         } catch (Throwable t) {
            // This worker's slot passes to a new worker before the failure goes on.
            dispatcher.dispatch(context, () -> work(context));
            throw t;
         }
      }
   }
}
