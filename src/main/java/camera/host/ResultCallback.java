/*
 * Adds onResult to the reply forwarder: a null code means success and replies null. Example:
 * ("PermissionDenied", "x was not granted.") replies [code, message, null].
 */
package camera.host;

import shared.ReplyForwarder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Kind 10 passes the Dart side's answer on; kind 13 turns a permission result into the request's
 * reply: null when granted, else the error's code and message.
 */
public final class ResultCallback extends ReplyForwarder {
   public ResultCallback(int kind, Object target) {
      super(kind, target);
   }

   public void onResult(String code, String message) {
      reply(code == null ? null : new ArrayList<>(Arrays.asList(code, message, null)));
   }
}
