// Stand-in for MapLibre's Android SDK (org.maplibre.android.offline.OfflineManager): merges the
// `regions` table (id, definition, description blob) of a secondary offline database.
package org.maplibre.android.offline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plugin.MergeRegionsCallback;

public class OfflineManager {
   public final Handler handler = new Handler(Looper.getMainLooper());
   public final Context context;
   public final List<OfflineRegion> regions = new ArrayList<>();

   public OfflineManager(Context context) {
      this.context = context;
   }

   public void mergeOfflineDatabaseFiles(File file, MergeRegionsCallback callback, boolean isCopy) {
      // The no-op error handler keeps Android from deleting a file that is no database.
      try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY, d -> {});
           Cursor cursor = db.rawQuery("SELECT id, description FROM regions", null)) {
         // Only the regions table is read, on the calling thread; MapLibre's merge also copies
         // tiles and resources, and runs off the main thread.
         OfflineRegion[] merged = new OfflineRegion[cursor.getCount()];
         while (cursor.moveToNext()) {
            merged[cursor.getPosition()] = new OfflineRegion(cursor.getLong(0), cursor.getBlob(1));
         }
         this.regions.addAll(Arrays.asList(merged));
         this.handler.post(() -> callback.onMerge(merged));
      } catch (SQLiteException ex) {
         this.handler.post(() -> callback.onError(ex.getMessage()));
      } finally {
         if (isCopy) {
            file.delete();
         }
      }
   }
}
