/*
 * Tests OfflineTask merging a secondary SQLite database of regions into an OfflineManager, for a
 * writable file, a read-only file, an unreadable file, and a file that is not a database. Each
 * test checks that exactly one outcome reaches the MergeRegionsCallback and what the manager and
 * files look like afterwards.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import plugin.MergeRegionsCallback;

@RunWith(RobolectricTestRunner.class)
public class OfflineTaskTest {
   Context context = RuntimeEnvironment.getApplication();
   OfflineManager manager = new OfflineManager(context);

   // A file whose canWrite (and, unless readable, canRead) answer false.
   static class Locked extends File {
      final boolean readable;
      /**
       * The path is kept, so the real file still exists and opens even though the overrides report
       * it as locked.
       */
      Locked(File f, boolean readable) { super(f.getPath()); this.readable = readable; }
      @Override public boolean canWrite() { return false; }
      @Override public boolean canRead() { return readable; }
   }

   /**
    * Creates a regions table with rows 1 and 2; each row's description is a single byte equal to
    * its id, so region 2 should carry metadata {2}.
    */
   File database() {
      File file = new File(context.getCacheDir(), "secondary.db");
      SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
      db.execSQL("CREATE TABLE regions (id INTEGER PRIMARY KEY, definition TEXT, description BLOB)");
      for (int id = 1; id <= 2; id++) {
         db.execSQL("INSERT INTO regions VALUES (?, ?, ?)", new Object[] {id, "{}", new byte[] {(byte) id}});
      }
      db.close();
      return file;
   }

   // Runs the task as its caller does, then the main looper; returns every outcome heard.
   List<Object> merge(File file) throws Exception {
      List<Object> heard = new ArrayList<>();
      Thread thread = new Thread(new OfflineTask(file, manager, new MergeRegionsCallback() {
         public void onMerge(OfflineRegion[] regions) { heard.add(regions); }
         public void onError(String message) { heard.add(message); }
      }));
      // The task runs on its own thread. After join, idling the main looper delivers any callback
      // the task posted there, so heard holds every outcome.
      thread.start();
      thread.join();
      shadowOf(Looper.getMainLooper()).idle();
      return heard;
   }

   @Test
   public void writableDatabaseIsMergedInPlace() throws Exception {
      File file = database();
      List<Object> heard = merge(file);
      assertEquals(1, heard.size());
      OfflineRegion[] regions = (OfflineRegion[]) heard.get(0);
      assertEquals(2, regions.length);
      // The second region keeps id 2, and its metadata comes from the description column.
      assertEquals(2, regions[1].id);
      assertArrayEquals(new byte[] {2}, regions[1].metadata);
      assertEquals(2, manager.regions.size());
      // A writable database is used where it lies and remains afterwards.
      assertTrue(file.exists());
   }

   @Test
   public void readOnlyDatabaseIsMergedFromACopyThatIsThenDeleted() throws Exception {
      File file = database();
      List<Object> heard = merge(new Locked(file, true));
      assertEquals(1, heard.size());
      assertEquals(2, ((OfflineRegion[]) heard.get(0)).length);
      // No copy with the same name is left in the files directory, and the original stays in
      // place.
      assertFalse(new File(context.getFilesDir(), file.getName()).exists());
      assertTrue(file.exists());
   }

   @Test
   public void unreadableFileOrNoDatabaseGivesOneError() throws Exception {
      File file = database();
      // An unreadable file yields this one exact message and nothing else.
      assertEquals(List.of("Secondary database needs to be located in a readable path."),
            merge(new Locked(file, false)));
      // Overwriting the file with text makes opening it as SQLite fail; SQLite's own error text
      // includes "not a database".
      Files.write(file.toPath(), "not a database, just text".getBytes());
      List<Object> heard = merge(file);
      assertEquals(1, heard.size());
      assertTrue((String) heard.get(0), ((String) heard.get(0)).contains("not a database"));
      // Neither failed attempt added any region to the manager.
      assertTrue(manager.regions.isEmpty());
   }
}
