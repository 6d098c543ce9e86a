/*
 * Base for context elements that store their key in one final field.
 */
package coroutines;

public abstract class AbstractElement implements ContextElement {
   public final ContextKey key;

   public AbstractElement(ContextKey key) {
      this.key = key;
   }
}
