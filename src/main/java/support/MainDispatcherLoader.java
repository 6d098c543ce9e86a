/*
 * Builds the main-thread dispatcher once, when this class is first initialized, around a Handler
 * on the main looper. Code that reads dispatcher must allow for null.
 */
package support;

import android.os.Handler;
import android.os.Looper;

public final class MainDispatcherLoader {
   /** Null where there is no main looper. */
   public static final mainthread.MainThreadDispatcher dispatcher;

   static {
      Looper main = Looper.getMainLooper();
      dispatcher = main == null ? null : new mainthread.MainThreadDispatcher(new Handler(main));
   }
}
