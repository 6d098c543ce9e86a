/*
 * Bundles a focus and metering request: three point lists, and how many milliseconds pass before
 * its regions are cancelled automatically.
 */
package cameracore;

import java.util.List;

public final class MeteringAction {
   // Each point is {x, y, size}, normalised to the preview.
   public final List<float[]> afPoints, aePoints, awbPoints;
   public final long autoCancelDurationMillis;

   public MeteringAction(List<float[]> afPoints, List<float[]> aePoints, List<float[]> awbPoints, long autoCancelDurationMillis) {
      this.afPoints = afPoints;
      this.aePoints = aePoints;
      this.awbPoints = awbPoints;
      this.autoCancelDurationMillis = autoCancelDurationMillis;
   }
}
