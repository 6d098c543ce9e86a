// Stand-in for MapLibre's Android SDK (org.maplibre.android.storage.FileSource).
package org.maplibre.android.storage;

import android.content.Context;

public class FileSource {
   // The app's internal storage folder.
   public static String getInternalCachePath(Context context) {
      return context.getFilesDir().getAbsolutePath();
   }
}
