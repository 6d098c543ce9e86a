package coroutines;

/** A context that is a single element. */
public interface ContextElement extends ExecutionContext {
}
