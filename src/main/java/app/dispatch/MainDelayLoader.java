package app.dispatch;

public abstract class MainDelayLoader {
   public static final Delay DELAY;

   static {
      String property = null;
      try {
         property = System.getProperty("kotlinx.coroutines.main.delay");
      } catch (SecurityException e) {
         // Property not readable: treated as unset.
      }

      // The main dispatcher is used as delay only when the property is explicitly true.
      Delay delay;
      // Unset, unreadable, or any value other than "true" (case ignored) selects the fallback
      // executor.
      if (property != null ? !Boolean.parseBoolean(property) : true) {
         delay = FallbackExecutor.INSTANCE;
      } else {
         mainthread.MainThreadDispatcher mainDispatcher = support.MainDispatcherLoader.dispatcher;
         delay = mainDispatcher;
         mainthread.MainThreadDispatcher immediate = mainDispatcher == null ? null : mainDispatcher.immediate;
         // With no main dispatcher loaded, DELAY still gets a value.
         if (delay == null) {
            delay = FallbackExecutor.INSTANCE;
         }
      }

      DELAY = delay;
   }
}
