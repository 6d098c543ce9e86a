/*
 * Supplies an execution context to whoever asks for it.
 */
package app.dispatch;

public interface ContextProvider {
   coroutines.ExecutionContext getContext();
}
