/*
 * Mutable record of a recording's output Uri and the rotation its session last pushed to it.
 */
package video;

import android.net.Uri;

public final class RecordingOutput {
   public Uri outputUri;
   public int targetRotation;
}
