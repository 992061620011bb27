package app.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the effect themes live: the bundled themes are unzipped there and downloaded ones land
 * there too.
 */
public final class AppDirectories {
    /** The ffmpeg input pattern of the current theme's frames ("<theme folder>/%d.png"). */
    public static String framePattern;

    /** Returns <filesDir>/Theme_Zip, made if missing. */
    public static String getThemesDir(Context context) {
        File dir = new File(context.getFilesDir(), "Theme_Zip");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
