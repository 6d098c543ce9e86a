/*
 * Exercises the dispatcher contract under Robolectric, which provides a main looper: context-key
 * lookup, whether a dispatch is needed, limited parallelism, delay on the main looper, and the
 * wrapping exception's message.
 */
package app.dispatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import coroutines.*;
import java.time.Duration;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import support.MainDispatcherLoader;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
   final BaseDispatcher un = new UnconfinedDispatcher();
   final ExecutionContext empty = EmptyContext.INSTANCE;

   @Test
   public void getAndMinusKey() {
      // A dispatcher acts as a context element under both InterceptorKey and
      // BaseDispatcher.DEFAULT: get returns the dispatcher itself, and minusKey leaves
      // EmptyContext.
      assertSame(un, un.get(InterceptorKey.INSTANCE));
      assertSame(empty, un.minusKey(InterceptorKey.INSTANCE));
      assertSame(un, un.get(BaseDispatcher.DEFAULT));
      assertSame(empty, un.minusKey(BaseDispatcher.DEFAULT));
      // DispatcherKey.primaryKey does not match here, so get gives null and minusKey returns the
      // dispatcher unchanged.
      assertNull(un.get(DispatcherKey.primaryKey));
      assertSame(un, un.minusKey(DispatcherKey.primaryKey));
      assertTrue(assertThrows(NullPointerException.class, () -> un.get(null)).getMessage().contains("key"));
   }

   @Test
   public void dispatchNeededExceptUnconfined() {
      assertFalse(un.isDispatchNeeded(empty));
      // This only passes because a main looper exists here; otherwise the loader's dispatcher
      // would be null.
      assertTrue(MainDispatcherLoader.dispatcher.isDispatchNeeded(empty));
   }

   @Test
   public void limitedParallelism() throws Exception {
      // The pool has four threads, more than the limit of 2, so any cap on concurrency comes from
      // the limiter rather than the pool.
      ExecutorService pool = Executors.newFixedThreadPool(4, r -> new Thread(r, "wrapped"));
      BaseDispatcher wrapped = new BaseDispatcher() {
         public void dispatch(ExecutionContext c, Runnable block) { pool.execute(block); }
      };
      assertThrows(IllegalArgumentException.class, () -> wrapped.limitedParallelism(0));
      BaseDispatcher limited = wrapped.limitedParallelism(2);
      AtomicInteger active = new AtomicInteger(), max = new AtomicInteger();
      CountDownLatch done = new CountDownLatch(20);
      for (int i = 0; i < 20; i++) {
         limited.dispatch(empty, () -> {
            // max records the peak of concurrent blocks, and the 5 ms park keeps blocks
            // overlapping so that exceeding the limit would show.
            max.accumulateAndGet(active.incrementAndGet(), Math::max);
            LockSupport.parkNanos(5_000_000);
            active.decrementAndGet();
            // Counting down only on threads named "wrapped" proves each block ran on the pool, not
            // on the dispatching thread.
            if (Thread.currentThread().getName().equals("wrapped")) done.countDown();
         });
      }
      assertTrue(done.await(5, TimeUnit.SECONDS));
      // Exactly 2 shows both slots were used and never exceeded.
      assertEquals(2, max.get());
      pool.shutdown();
   }

   @Test
   public void delayOnMainLooperWhenPropertyTrue() throws Exception {
      // The upper-case "TRUE" also selects the main dispatcher once a main looper is present.
      Delay delay = DelayLoaderTest.freshDelay("TRUE");
      assertSame(MainDispatcherLoader.dispatcher, delay);
      Looper[] ran = {null};
      delay.scheduleResumeAfterDelay(100, () -> ran[0] = Looper.myLooper());
      // The looper is paused, so time advances only through idleFor: at 99 ms the block has not
      // run, and at 100 ms it runs on the main looper.
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(99));
      assertNull(ran[0]);
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
      assertSame(getMainLooper(), ran[0]);
   }

   @Test
   public void dispatchExceptionMessageAndCause() {
      Throwable cause = new Error();
      DispatchException e = new DispatchException(cause, un, empty);
      assertSame(cause, e.getCause());
      // The message ends with the dispatcher's simple class name and identity hash in hex,
      // followed by " threw an exception, context = " and the context.
      assertTrue(e.getMessage().endsWith(" UnconfinedDispatcher@" + Integer.toHexString(System.identityHashCode(un))
            + " threw an exception, context = " + empty));
   }
}
