/*
 * Maps a Uri chosen in the start activity to a file-system path string. Document Uris are handled
 * by provider. External-storage ids become paths under external storage. Download ids are used
 * directly or looked up. Media ids pick the image, video, audio or files table. Other content Uris
 * are queried as they are, and file Uris give their path. Every lookup reads the "_data" column of
 * the first row, and null means no path was found.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.pelvolin.lovevideomaker.activity.StartActivity;

import java.net.URISyntaxException;

public final class UriPathUtils {
    @SuppressLint({"NewApi"})
    public static String getFilePath(StartActivity startActivity, Uri uri) throws URISyntaxException {
        Uri contentUri;
        if (DocumentsContract.isDocumentUri(startActivity, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // An id such as "primary:DCIM/a.jpg" splits into the volume and a relative path;
                // other volumes fall through to the final null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Recent versions prefix the id: "raw:" holds the file's path, "msf:" a media-store id.
                String id = DocumentsContract.getDocumentId(uri);
                if (id.startsWith("raw:")) {
                    // substring(4) drops the four characters of "raw:" and keeps the rest as the
                    // path.
                    return id.substring(4);
                }
                if (id.startsWith("msf:")) {
                    return queryDataColumn(startActivity, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{id.substring(4)});
                }
                // A plain numeric id is appended to the public downloads Uri; a non-numeric id
                // throws NumberFormatException out of this method.
                return queryDataColumn(startActivity, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue()), null, null);
            } else {
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        // Any type other than image, video or audio falls back to the general
                        // external files table.
                        contentUri = "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
                    }
                    // split[1] is the row id, e.g. "image:42" queries the images table for _id 42.
                    return queryDataColumn(startActivity, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                // For this provider, the Uri's last path segment is returned as the path.
                return uri.getLastPathSegment();
            }
            return queryDataColumn(startActivity, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the first row's "_data" value, or null when the query gives no cursor or no rows.
     * The cursor is closed on every path, including when getColumnIndexOrThrow throws.
     */
    public static String queryDataColumn(StartActivity startActivity, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = startActivity.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
