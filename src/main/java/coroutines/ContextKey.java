package coroutines;

/** Keys are compared by identity. */
public interface ContextKey {
}
