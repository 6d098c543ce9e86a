// Stand-in for MapLibre's Android SDK (org.maplibre.android.offline.OfflineRegion).
package org.maplibre.android.offline;

public class OfflineRegion {
   public final long id;
   public byte[] metadata;

   /**
    * This constructor is public, whereas MapLibre creates regions only internally.
    */
   public OfflineRegion(long id, byte[] metadata) {
      this.id = id;
      this.metadata = metadata;
   }
}
