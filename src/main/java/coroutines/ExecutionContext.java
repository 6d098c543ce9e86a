/*
 * Looks up an element by key, or gives a context with that key removed.
 */
package coroutines;

public interface ExecutionContext {
   ContextElement get(ContextKey key);

   ExecutionContext minusKey(ContextKey key);
}
