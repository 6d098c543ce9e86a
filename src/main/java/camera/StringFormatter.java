/*
 * Fails the completer with a CameraOperationException carrying the given message.
 */
package camera;

import cameracore.CameraOperationException;
import futures.Completer;

public final class StringFormatter {
   public static void failWith(String message, Completer completer) {
      completer.setException(new CameraOperationException(message));
   }
}
