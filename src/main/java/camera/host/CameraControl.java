/*
 * Looks up recording sessions by id and pauses or resumes them; an unknown id yields null, and the
 * call then throws NullPointerException.
 */
package camera.host;

import video.RecordingSession;

public final class CameraControl {
   public ImageAnalysisHelper instanceManager;

   public RecordingSession getRecording(Long identifier) {
      return (RecordingSession) instanceManager.getInstance(identifier);
   }

   public void pause(Long identifier) {
      getRecording(identifier).pause();
   }

   public void resume(Long identifier) {
      getRecording(identifier).resume();
   }
}
