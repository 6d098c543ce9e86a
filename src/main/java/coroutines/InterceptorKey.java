/*
 * The single key under which the interceptor element is stored and found.
 */
package coroutines;

public final class InterceptorKey implements ContextKey {
   public static final InterceptorKey INSTANCE = new InterceptorKey();
}
