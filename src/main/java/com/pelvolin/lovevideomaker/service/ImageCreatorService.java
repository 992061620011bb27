package com.pelvolin.lovevideomaker.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.pelvolin.lovevideomaker.utils.MyApplication;

import app.media.BitmapUtils;
import app.media.StoragePaths;

import themes.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Renders the slideshow frames: 30 per pair of consecutive selected photos, drawn with the
 * theme's transition at the video size, written under tempDir/<theme>/ and appended to
 * app.videoImages one by one, so the preview can show them as they arrive.
 */
public class ImageCreatorService extends IntentService {
    public static final int FRAMES_PER_IMAGE = 30;
    /** All frames of the current selection are written (CreateVideoService spins on it). */
    public static volatile boolean isFinished;

    public ImageCreatorService() {
        super(ImageCreatorService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        MyApplication app = MyApplication.instance;
        isFinished = false;
        String themeName = intent == null ? null : intent.getStringExtra("selected_theme");
        Theme theme = themeName == null ? app.selectedTheme : Theme.valueOf(themeName);
        File dir = new File(StoragePaths.tempDir, theme.toString());
        Bitmap frame = Bitmap.createBitmap(MyApplication.videoWidth, MyApplication.videoHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // A reorder (minPosition) re-renders from the pair before the first moved photo.
        app.currentImageIndex = app.minPosition == Integer.MAX_VALUE ? 0 : Math.max(0, app.minPosition - 1);
        restart(app);
        Bitmap to = null;
        boolean reload = true;
        while (app.currentImageIndex < app.selectedImages.size() - 1) {
            int index = app.currentImageIndex;
            Bitmap from = reload ? loadPhoto(app, index) : to;
            to = loadPhoto(app, index + 1);
            reload = false;
            for (int i = 0; i < FRAMES_PER_IMAGE && !reload; i++) {
                // Stopped, or another theme chosen (its own run is queued): these frames are stale.
                if (MyApplication.isCreationStopped || app.selectedTheme != theme) {
                    return;
                }
                // Photos removed or moved: the pairs from the first change on are drawn again.
                if (MyApplication.imagesChanged || app.minPosition != Integer.MAX_VALUE) {
                    if (app.minPosition != Integer.MAX_VALUE) {
                        app.currentImageIndex = Math.min(app.currentImageIndex, Math.max(0, app.minPosition - 1));
                    }
                    restart(app);
                    reload = true;
                    continue;
                }
                theme.drawTransition(canvas, from, to, i / (float) FRAMES_PER_IMAGE, paint);
                File file = new File(dir, String.format(Locale.US, "%05d.jpg", app.videoImages.size()));
                try {
                    dir.mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                app.videoImages.add(file.getAbsolutePath());
            }
            if (!reload) {
                app.currentImageIndex++;
            }
        }
        isFinished = true;
    }

    /** Drops the frames from app.currentImageIndex's pair on and clears the change marks. */
    private static void restart(MyApplication app) {
        MyApplication.imagesChanged = false;
        app.minPosition = Integer.MAX_VALUE;
        ArrayList<String> frames = app.videoImages;
        while (frames.size() > app.currentImageIndex * FRAMES_PER_IMAGE) {
            frames.remove(frames.size() - 1);
        }
    }

    private static Bitmap loadPhoto(MyApplication app, int index) {
        Bitmap photo = BitmapFactory.decodeFile(app.selectedImages.get(index).path);
        return BitmapUtils.scaleBitmap(photo, MyApplication.videoWidth, MyApplication.videoHeight, Color.BLACK);
    }
}
