/*
 * Forwards each reply unchanged to target, which must be a ReplyCallback or the cast throws
 * ClassCastException. It forwards this way whatever kind holds.
 */
package shared;

/**
 * Passes the Dart side's answer on to its target callback (kinds 9 and 25). As the registrar's
 * holder it keeps the host's registrar.
 */
public class ReplyForwarder extends ReplyCallback {
   public final int kind;
   public final Object target;
   public Object registrar;

   public ReplyForwarder(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void reply(Object reply) {
      ((ReplyCallback) target).reply(reply);
   }
}
