/*
 * Defines the byte-level link to the Dart side. send posts bytes on a channel along with a
 * consumer for the answer, and setMessageHandler installs the receiver for bytes arriving on a
 * channel.
 */
package messaging;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The host engine's messenger: it carries encoded messages on named channels between this side and
 * the Dart side.
 */
public interface BinaryMessenger {
   void send(String channel, byte[] message, Consumer<byte[]> reply);

   void setMessageHandler(String channel, BiConsumer<byte[], Consumer<byte[]>> handler);
}
