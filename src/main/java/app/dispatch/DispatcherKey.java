/*
 * Context key type with two shared instances; equals is not overridden, so the two are distinct.
 */
package app.dispatch;

public final class DispatcherKey implements coroutines.ContextKey {
   public static final DispatcherKey primaryKey = new DispatcherKey();
   public static final DispatcherKey secondaryKey = new DispatcherKey();
}
