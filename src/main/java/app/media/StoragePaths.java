/*
 * Builds the fixed locations for downloads, saved videos and temporary work, and deletes file
 * trees on the caller's thread or a background one. Every path is set when the class first loads,
 * and loading also creates the .temp folder under the app cache.
 */
package app.media;

import android.os.Environment;

import com.pelvolin.lovevideomaker.utils.MyApplication;

import java.io.File;

public final class StoragePaths {
    /**
     * These initializers run on first use of the class, so MyApplication.instance must already be
     * set by then.
     */
    public static File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
    public static File downloadsAppDir = new File(downloadsDir, "LoveVideoEffect");
    /** The public folder the saved videos' own folder is made in. */
    public static File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
    public static File cacheDir = new File(MyApplication.instance.getCacheDir().getAbsolutePath());
    public static File cacheAppDir = new File(cacheDir, "LoveVideoEffect");
    public static final File tempDir = new File(cacheAppDir, ".temp");
    public static final File tempAudioDir = new File(cacheAppDir, ".temp_audio");
    public static final File tempVideoFile;
    public static final File frameImageFile;

    static {
        new File(cacheAppDir, ".temp_titles");
        tempVideoFile = new File(cacheAppDir, ".temp_vid");
        frameImageFile = new File(cacheAppDir, ".frame.png");
        // Only .temp is created here; the other cache paths are just names until something writes
        // to them.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }

    /**
     * Deletes children depth-first before their folder, since File.delete fails on a non-empty
     * directory. Returns true for null and false for a missing file. Otherwise it returns the
     * result of deleting the top file, so a child that survives shows up only as a false result
     * there.
     */
    public static boolean deleteRecursive(File file) {
        if (file == null) {
            return true;
        }
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // listFiles gives null on an I/O error; the children are then skipped and deleting a
            // non-empty folder fails.
            File[] children = file.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Runs deleteRecursive on its own thread; its result is discarded.
     */
    public static final class DeleteThread extends Thread {
        public final File target;

        public DeleteThread(File file) {
            this.target = file;
        }

        @Override
        public final void run() {
            StoragePaths.deleteRecursive(this.target);
        }
    }
}
