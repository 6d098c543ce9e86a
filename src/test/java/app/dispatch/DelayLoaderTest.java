/*
 * Tests that MainDelayLoader picks its Delay from a system property when it initializes, reloading
 * the class for each case so the choice is made afresh.
 */
package app.dispatch;

import static org.junit.Assert.*;

import java.util.concurrent.*;
import org.junit.Test;

// Plain JVM: no main looper, so no main dispatcher.
public class DelayLoaderTest {
   // DELAY of a fresh MainDelayLoader with the property at value (null: unset), then restored.
   static Delay freshDelay(String value) throws Exception {
      // The property is set before the class loads because its static initializer reads it only
      // then. The finally block puts the earlier value back for later tests.
      String key = "kotlinx.coroutines.main.delay", old = System.getProperty(key);
      if (value == null) System.clearProperty(key); else System.setProperty(key, value);
      try {
         ClassLoader parent = DelayLoaderTest.class.getClassLoader();
         // The class bytes come from the normal classpath and are defined again in a child loader,
         // so the static initializer runs anew. Delay and FallbackExecutor still resolve through
         // the parent loader, so the results compare with this test's own types.
         byte[] b = parent.getResourceAsStream("app/dispatch/MainDelayLoader.class").readAllBytes();
         return (Delay) new ClassLoader(parent) {
            Class<?> load() { return defineClass(null, b, 0, b.length); }
         }.load().getField("DELAY").get(null);
      } finally {
         if (old == null) System.clearProperty(key); else System.setProperty(key, old);
      }
   }

   @Test
   public void delayFallsBackToOwnThread() throws Exception {
      assertSame(FallbackExecutor.INSTANCE, freshDelay("yes"));
      assertSame(FallbackExecutor.INSTANCE, freshDelay("true")); // no main dispatcher here
      BlockingQueue<Thread> ran = new ArrayBlockingQueue<>(1);
      // With the property unset, the block runs later on another thread: the queue is still empty
      // right after scheduling, then within five seconds it holds a thread other than the test's.
      freshDelay(null).scheduleResumeAfterDelay(200, () -> ran.add(Thread.currentThread()));
      assertTrue(ran.isEmpty());
      Thread t = ran.poll(5, TimeUnit.SECONDS);
      assertTrue(t != null && t != Thread.currentThread());
   }
}
