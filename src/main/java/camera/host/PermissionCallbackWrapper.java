/*
 * Adapts a reply: with no error it prepends null to the wrapped list and sends that, giving [null,
 * ...]; otherwise it forwards the error unchanged.
 */
package camera.host;

import shared.ReplyCallback;

import java.util.ArrayList;

/**
 * Kind 8: answers the permission request with [null], or with the error list it is given.
 */
public final class PermissionCallbackWrapper extends ReplyCallback {
   public final ArrayList<Object> wrapped;
   public final ReplyCallback reply;
   public final int kind;

   public PermissionCallbackWrapper(ArrayList<Object> wrapped, ReplyCallback reply, int kind) {
      this.wrapped = wrapped;
      this.reply = reply;
      this.kind = kind;
   }

   @Override
   public void reply(Object error) {
      if (error == null) {
         // Changes the wrapped list itself, so a second successful reply would prepend another
         // null.
         wrapped.add(0, null);
         reply.reply(wrapped);
      } else {
         reply.reply(error);
      }
   }
}
