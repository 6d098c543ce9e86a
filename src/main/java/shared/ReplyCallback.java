/*
 * Base reply whose reply method discards its value; subclasses override it, and code outside sets
 * the two public fields.
 */
package shared;

/**
 * A reply to one message. As a Dart-side API it also holds the messenger and the instance manager.
 */
public class ReplyCallback {
   public Object messengerHolder;
   public Object instanceManager;

   public void reply(Object reply) {
   }
}
