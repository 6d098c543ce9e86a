/*
 * Untyped one-argument callback, used as ExecutorHolder's listener type.
 */
package functional;

public interface Consumer {
   void accept(Object value);
}
