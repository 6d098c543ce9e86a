/*
 * Receives one already-decoded message together with the ReplyCallback used to answer it.
 */
package messaging;

import shared.ReplyCallback;

public interface MessageHandler {
   void handle(Object message, ReplyCallback reply);
}
