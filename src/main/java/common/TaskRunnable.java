package common;

import events.ExecutorHolder;

/**
 * A deferred call to an ExecutorHolder's listener with a fixed argument. run ignores kind, so
 * target must be an ExecutorHolder whatever the kind.
 */
public final class TaskRunnable implements Runnable {
   // 14 hands the event to the holder's listener.
   public final int kind;
   public final Object target;
   public final Object arg;

   public TaskRunnable(int kind, Object target, Object arg) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
   }

   @Override
   public void run() {
      ((ExecutorHolder) target).listener.accept(arg);
   }
}
