/*
 * Returns the platform's grant status for reading media images: PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
package app.media;

import android.content.Context;

public final class MediaPermissions {
    public static int checkReadMediaImagesPermission(Context context) {
        return context.checkSelfPermission("android.permission.READ_MEDIA_IMAGES");
    }
}
