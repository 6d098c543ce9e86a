/*
 * Pairs a base context key with the function that narrows an element found under that key to this
 * key's subtype.
 */
package app.dispatch;

/** A key for the elements under baseKey that cast accepts (cast gives null for the others). */
public final class SubtypeKey implements coroutines.ContextKey {
   public final coroutines.ContextKey baseKey;
   public final functions.IndexedFunction cast;

   public SubtypeKey(coroutines.ContextKey baseKey, functions.IndexedFunction cast) {
      this.baseKey = baseKey;
      this.cast = cast;
   }
}
