/*
 * Checks that CameraTask kind 0 stores the new metadata on the region before it calls
 * MetadataUpdateCallback. Reading region.metadata inside the callback proves the order, and
 * assertSame proves the same array, not a copy, is stored and passed on.
 */
package app.tasks;

import static org.junit.Assert.*;

import org.junit.Test;
import org.maplibre.android.offline.OfflineRegion;
import plugin.MetadataUpdateCallback;

public class RegionMetadataTest {
   @Test
   public void regionHoldsNewMetadataBeforeCallbackGetsIt() {
      OfflineRegion region = new OfflineRegion(7, new byte[] {1});
      byte[] metadata = {2, 3};
      byte[][] seen = new byte[2][];
      new CameraTask(region, metadata, (MetadataUpdateCallback) bytes -> {
         seen[0] = region.metadata;
         seen[1] = bytes;
      }, 0).run();
      assertSame(metadata, seen[0]);
      assertSame(metadata, seen[1]);
   }
}
