/*
 * The event that ends a recording: errorCode says how it ended, and cause, which may be null,
 * carries the underlying throwable.
 */
package video;

/**
 * The event that ends a recording; code 0 means it ended without error.
 */
public final class RecordingError extends CameraEvent {
   public final int errorCode;
   public final Throwable cause;

   public RecordingError(int errorCode, Throwable cause) {
      this.errorCode = errorCode;
      this.cause = cause;
   }
}
