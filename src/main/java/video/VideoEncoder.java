/*
 * Holds a codec together with its active surface and release completer. terminate stops and then
 * releases encoder, which must already be set, and leaves the other fields alone.
 */
package video;

import android.media.MediaCodec;
import android.view.Surface;

import futures.Completer;

public final class VideoEncoder {
   public MediaCodec encoder;
   public Surface activeSurface;
   public Completer releaseCompleter;

   public void terminate() {
      encoder.stop();
      encoder.release();
   }
}
