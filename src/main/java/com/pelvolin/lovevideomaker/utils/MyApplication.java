package com.pelvolin.lovevideomaker.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.music.MusicFragment;
import listeners.ProgressCallback;
import models.AudioTrack;
import models.PhotoItem;
import themes.Theme;

/**
 * The application: app-wide state shared by the screens and services, the Volley queue and the
 * device's photo albums.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public static RequestQueue requestQueue;

    /** Output frame size of the photo videos; even numbers for libx264 yuv420p. */
    public static final int videoWidth = 720;
    public static final int videoHeight = 1280;
    /** Screen size in pixels, rounded down to even numbers (used in ffmpeg scale=). */
    public static int screenWidth;
    public static int screenHeight;

    /** The SinglePhoto/VideoEffect theme folder, e.g. "/theme3". */
    public static String themeName;
    public static boolean videoMode;
    /** Polled by ImageCreatorService to stop building frames. */
    public static boolean isCreationStopped;
    /** The selection changed since the frames were built. */
    public static boolean imagesChanged;
    public static List<Object> cachedItems = new ArrayList<>();
    public static List<Object> cachedVideos = new ArrayList<>();
    /** Position of the chosen song in musicFiles, -1 = none. */
    public static int currentAudioPosition = -1;
    /** The songs MusicFragment lists, in its order. */
    public static ArrayList<MusicFragment.MusicFile> musicFiles = new ArrayList<>();

    public ArrayList<PhotoItem> selectedImages = new ArrayList<>();
    /** Index of the image being processed. */
    public int currentImageIndex;
    /** Lowest reordered index, MAX_VALUE = none. */
    public int minPosition = Integer.MAX_VALUE;
    /** Album (bucket) name to its photos, from the media store. */
    public Map<String, ArrayList<PhotoItem>> albumMap = new LinkedHashMap<>();
    public String selectedAlbum;
    /** Frame paths written by ImageCreatorService, in order. */
    public ArrayList<String> videoImages = new ArrayList<>();
    public Theme selectedTheme = Theme.Shine;
    public AudioTrack audioTrack;
    public boolean isCustomMusic;
    public boolean audioLoaded;
    /** Frame drawable id, -1 = none. */
    public int selectedFrame = -1;
    /** Seconds each image shows. */
    public float imageDuration = 2f;
    public boolean isEditMode;
    public boolean swapScreenActive;
    public boolean selectionActive;
    public String selectedPath;
    public ArrayList<Object> frameList = new ArrayList<>();
    public ArrayList<Object> stickerList = new ArrayList<>();
    public List<Object> pending = new ArrayList<>();
    public boolean cancelled;
    /** The progress screen while it shows, or null. */
    public ProgressCallback currentActivity;
    public boolean isVideoCreating;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels & ~1;
        screenHeight = metrics.heightPixels & ~1;
        loadAlbums();
    }

    public static boolean isServiceRunning(Context context, Class<?> cls) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Fills albumMap from the media store's images, newest first, grouped by bucket name. */
    public void loadAlbums() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (cursor == null) {
            return;
        }
        Map<String, ArrayList<PhotoItem>> albums = new LinkedHashMap<>();
        int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            PhotoItem item = new PhotoItem();
            item.path = cursor.getString(pathColumn);
            item.name = cursor.getString(bucketColumn);
            ArrayList<PhotoItem> photos = albums.get(item.name);
            if (photos == null) {
                photos = new ArrayList<>();
                albums.put(item.name, photos);
            }
            photos.add(item);
        }
        cursor.close();
        albumMap.clear();
        albumMap.putAll(albums);
    }

    public String getCurrentTheme() {
        return selectedTheme.toString();
    }

    /** Removes the image at that index from the selection and lowers its count. */
    public void removeSelectedImage(int index) {
        PhotoItem item = selectedImages.remove(index);
        item.selectCount--;
    }

    /** Clears the selection and every photo's count. */
    public void resetSelection() {
        for (ArrayList<PhotoItem> photos : albumMap.values()) {
            for (PhotoItem item : photos) {
                item.selectCount = 0;
            }
        }
        selectedImages.clear();
    }

    /** Starts a new project: selection, frames, music and frame cleared, albums scanned again. */
    public void reset() {
        loadAlbums();
        selectedImages.clear();
        videoImages.clear();
        currentImageIndex = 0;
        minPosition = Integer.MAX_VALUE;
        audioTrack = null;
        isCustomMusic = false;
        currentAudioPosition = -1;
        selectedFrame = -1;
        isEditMode = false;
        imagesChanged = false;
        isCreationStopped = false;
    }
}
