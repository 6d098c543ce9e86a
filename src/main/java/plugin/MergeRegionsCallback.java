/*
 * Reports how a region merge ended: the merged regions on success, or an error message.
 */
package plugin;

import org.maplibre.android.offline.OfflineRegion;

public interface MergeRegionsCallback {
   void onMerge(OfflineRegion[] regions);

   void onError(String message);
}
