/*
 * Checked exception for failed camera operations; the message is its only content.
 */
package cameracore;

public class CameraOperationException extends Exception {
   public CameraOperationException(String message) {
      super(message);
   }
}
