/*
 * Mutable slot for the messenger, filled when the plug-in attaches to its engine.
 */
package camera.host;

import messaging.BinaryMessenger;

public final class BinaryMessengerHolder {
   public BinaryMessenger messenger;
}
