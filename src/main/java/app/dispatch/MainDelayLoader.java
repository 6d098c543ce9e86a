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
      if (!Boolean.parseBoolean(property)) {
         delay = FallbackExecutor.INSTANCE;
      } else {
         delay = support.MainDispatcherLoader.dispatcher;
         // With no main dispatcher loaded, DELAY still gets a value.
         if (delay == null) {
            delay = FallbackExecutor.INSTANCE;
         }
      }

      DELAY = delay;
   }
}
