/*
 * Wraps two platform calls: a write-storage permission check that returns the grant status, and a
 * resize of the layer at index 1 (the second layer) of a LayerDrawable.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;

public final class StorageUtils {
    public static int checkWriteStoragePermission(Context context) {
        return context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static void setLayerSize(LayerDrawable layerDrawable, int width, int height) {
        layerDrawable.setLayerSize(1, width, height);
    }
}
