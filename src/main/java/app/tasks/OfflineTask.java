/*
 * Runnable that checks an offline database file and merges it through an OfflineManager. Kind 0
 * runs the checks and posts all follow-up work to the manager's handler: a writable file is merged
 * as it is, a readable but unwritable file is first copied into the internal cache path and the
 * copy merged, and an unreadable file or a failed copy posts an error to the callback instead.
 * Kinds 1 and 2 call mergeOfflineDatabaseFiles and differ only in the final flag, which is true
 * for the copy.
 */
package app.tasks;

import android.os.Handler;

import java.io.File;
import java.io.IOException;

import offline.BinaryMessengerHolder;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.storage.FileSource;

import plugin.MergeRegionsCallback;

import runnables.IndexedRunnable;

public final class OfflineTask implements Runnable {
   // 0 prepares the database file; 1 and 2 hand it to the manager, 2 marking it as a copy.
   public final int kind;
   public final File file;
   public final OfflineManager manager;
   public final MergeRegionsCallback callback;

   /**
    * Always builds the checking task, kind 0.
    */
   public OfflineTask(File file, OfflineManager manager, MergeRegionsCallback callback) {
      this.kind = 0;
      this.file = file;
      this.manager = manager;
      this.callback = callback;
   }

   /**
    * Used for the merge steps posted by kind 0.
    */
   public OfflineTask(OfflineManager manager, File file, MergeRegionsCallback callback, int kind) {
      this.kind = kind;
      this.manager = manager;
      this.file = file;
      this.callback = callback;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            Handler handler = this.manager.handler;
            String error;
            // Writability is checked first, so a writable file is never copied.
            if (this.file.canWrite()) {
               handler.post(new OfflineTask(this.manager, this.file, this.callback, 1));
               error = null;
            } else if (!this.file.canRead()) {
               error = "Secondary database needs to be located in a readable path.";
            } else {
               // A read-only database is first copied into a writable location.
               File copy = new File(FileSource.getInternalCachePath(this.manager.context), this.file.getName());

               try {
                  BinaryMessengerHolder.copyFile(this.file, copy);
                  handler.post(new OfflineTask(this.manager, copy, this.callback, 2));
                  error = null;
               } catch (IOException e) {
                  e.printStackTrace();
                  // The exception's message becomes the error reported to the callback.
                  error = e.getMessage();
               }
            }

            // The error is delivered through the handler, like the merge steps.
            if (error != null) {
               handler.post(new IndexedRunnable(16, this.callback, error));
            }
            break;
         case 1:
            this.manager.mergeOfflineDatabaseFiles(this.file, this.callback, false);
            break;
         default:
            // Reached for kind 2 and for any kind other than 0 or 1.
            this.manager.mergeOfflineDatabaseFiles(this.file, this.callback, true);
      }

   }
}
