/*
 * Abstract base for dispatchers that sit in an execution context under the interceptor key and run
 * blocks through the subclass's dispatch. Key lookups in get and minusKey accept either the
 * interceptor key itself or a SubtypeKey that is, or is based on, this element's key; for a
 * SubtypeKey the key's cast function decides whether this dispatcher matches. limitedParallelism
 * validates the count and then wraps this dispatcher.
 */
package app.dispatch;

public abstract class BaseDispatcher extends coroutines.AbstractElement implements coroutines.Interceptor {
   /**
    * Subtype key whose base is the interceptor key passed to the superclass, so get and minusKey
    * always reach its cast function for any dispatcher.
    */
   public static final SubtypeKey DEFAULT = new SubtypeKey(coroutines.InterceptorKey.INSTANCE, new functions.IndexedFunction(4));

   public BaseDispatcher() {
      super(coroutines.InterceptorKey.INSTANCE);
   }

   public abstract void dispatch(coroutines.ExecutionContext context, Runnable block);

   public boolean isDispatchNeeded(coroutines.ExecutionContext context) {
      // The context is ignored: only UnconfinedDispatcher instances answer false.
      return !(this instanceof UnconfinedDispatcher);
   }

   public BaseDispatcher limitedParallelism(int parallelism) {
      // The count is checked before wrapping, and each call returns a new wrapper around this
      // dispatcher.
      support.ParallelismChecks.checkParallelism(parallelism);
      return new support.ParallelismLimitedDispatcher(this, parallelism);
   }

   @Override
   public final coroutines.ExecutionContext minusKey(coroutines.ContextKey key) {
      checks.ParameterChecks.checkNotNull("key", key);
      if (key instanceof SubtypeKey) {
         SubtypeKey subtypeKey = (SubtypeKey)key;
         // A subtype key matches only when it is this element's key or has it as its base; any
         // other subtype key leaves the dispatcher in place.
         if (this.key != subtypeKey && subtypeKey.baseKey != this.key) {
            return this;
         } else {
            coroutines.ContextElement element = (coroutines.ContextElement)subtypeKey.cast.invoke(this);
            // A null cast result means this dispatcher is not of that subtype, so it stays;
            // otherwise removing it leaves the empty context.
            return element == null ? this : coroutines.EmptyContext.INSTANCE;
         }
      } else {
         // A plain key removes this element only when it is the interceptor key.
         return coroutines.InterceptorKey.INSTANCE == key ? coroutines.EmptyContext.INSTANCE : this;
      }
   }

   @Override
   public final coroutines.ContextElement get(coroutines.ContextKey key) {
      checks.ParameterChecks.checkNotNull("key", key);
      if (key instanceof SubtypeKey) {
         SubtypeKey subtypeKey = (SubtypeKey)key;
         if (this.key != subtypeKey && subtypeKey.baseKey != this.key) {
            return null;
         } else {
            // May be null when the cast rejects this dispatcher.
            return (coroutines.ContextElement)subtypeKey.cast.invoke(this);
         }
      } else {
         return coroutines.InterceptorKey.INSTANCE == key ? this : null;
      }
   }

   @Override
   public String toString() {
      return this.getClass().getSimpleName() + '@' + DebugStrings.hexAddress(this);
   }
}
