package coroutines;

/** The element that decides where blocks run; its key is InterceptorKey.INSTANCE. */
public interface Interceptor extends ContextElement {
}
