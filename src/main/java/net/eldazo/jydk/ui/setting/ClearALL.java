package net.eldazo.jydk.ui.setting;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's local data: cache, external cache, files, databases and shared preferences.
 */
public class ClearALL {

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(context.getFilesDir());
        deleteContents(new File(context.getApplicationInfo().dataDir, "databases"));
        deleteContents(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    /**
     * Deletes everything inside dir and keeps dir itself; a null or missing dir is skipped.
     */
    private static void deleteContents(File dir) {
        // Also returns for a plain file, so a path that is not a directory is left alone.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // Children are emptied first because deleting a directory only succeeds when it is
            // empty. Failed deletes are ignored.
            file.delete();
        }
    }
}
