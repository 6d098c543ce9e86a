/*
 * Tracks one recording's rotation and pause state against a fixed RecordingOutput. Rotation is
 * staged first: updateTargetRotation stores it, and only notifyTransformation copies it to the
 * output. Closing is one-way.
 */
package video;

/**
 * One recording, with its output. A closed recording can no longer be paused or resumed.
 */
public final class RecordingSession {
   public final RecordingOutput output;
   public int targetRotation;
   public boolean paused;
   public boolean closed;

   public RecordingSession(RecordingOutput output) {
      this.output = output;
   }

   public RecordingOutput getOutput() {
      return output;
   }

   /**
    * Stores rotation even when it is unchanged. On a new session (rotation 0), updating to 1
    * returns true, and updating to 1 again returns false.
    */
   public boolean updateTargetRotation(int rotation) {
      boolean changed = rotation != targetRotation;
      targetRotation = rotation;
      return changed;
   }

   public void notifyTransformation() {
      output.targetRotation = targetRotation;
   }

   public void close() {
      closed = true;
   }

   public void pause() {
      checkOpen();
      paused = true;
   }

   public void resume() {
      checkOpen();
      paused = false;
   }

   /**
    * Guards only pause and resume; close and the rotation methods keep working after closing.
    */
   private void checkOpen() {
      if (closed) {
         throw new IllegalStateException("The recording is closed.");
      }
   }
}
