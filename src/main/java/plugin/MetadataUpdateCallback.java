/*
 * Hands over a region's new metadata bytes once the update has been applied.
 */
package plugin;

public interface MetadataUpdateCallback {
   void onUpdate(byte[] metadata);
}
