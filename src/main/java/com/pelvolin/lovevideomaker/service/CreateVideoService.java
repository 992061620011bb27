/*
 * Builds an MP4 from the frame images held in the application state by handing an ffmpeg command
 * to FFmpegCmd, optionally with a looped music track and a background frame image overlaid.
 * onHandleIntent works out the target length and writes the audio concat list through addAudio,
 * then calls createVideo. createVideo waits for ImageCreatorService.isFinished, writes the video
 * concat list and picks one of three command layouts. The listener passes progress to the current
 * ProgressActivity and to a notification, and on success or failure it updates that notification,
 * deletes temp files, clears the shared flags on MyApplication and ImageCreatorService and stops
 * the service. Every field is set in onHandleIntent, which must run before createVideo.
 */
package com.pelvolin.lovevideomaker.service;

import Jni.FFmpegCmd;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;


import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ProgressActivity;
import com.pelvolin.lovevideomaker.activity.StartActivity;
import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import app.media.BitmapUtils;
import app.media.StoragePaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.callbacks.ProgressUpdater;

import listeners.ProgressCallback;

import render.FFmpegProgressListener;

import tasks.OpenVideoTask;

public class CreateVideoService extends IntentService {
    public static final int DEFAULT_STATE = 0;
    public MyApplication app;
    /**
     * Progress notification shown under id 1001; onProgress and both end callbacks update and
     * repost it.
     */
    public Notification.Builder builder;
    /**
     * audio.txt in tempDir, holding the music track repeated until it covers the video; only the
     * two layouts with music read it.
     */
    public File audioList;
    public NotificationManager manager;
    /**
     * Target video length in seconds, used as ffmpeg's -t limit and, times 1000, as the stored
     * duration.
     */
    public float totalTime;

    /**
     * Spins without sleeping on the worker thread until another component sets
     * ImageCreatorService.isFinished; ffmpeg then runs asynchronously through the listener below.
     */
    public final void createVideo() {
        // wait until the image frames have been written
        while (!ImageCreatorService.isFinished) {
        }
        // video.txt is only ever appended to, so the old list goes first; otherwise frames from an
        // earlier run would be encoded again.
        new File(StoragePaths.tempDir, "video.txt").delete();
        for (int index = 0; index < app.videoImages.size(); index++) {
            // One concat-demuxer entry per frame, in videoImages order.
            String line = String.format("file '%s'", app.videoImages.get(index));
            File dir = StoragePaths.tempDir;
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File textFile = new File(dir, "video.txt");
            if (!textFile.exists()) {
                try {
                    textFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // The writer is reopened in append mode and closed for each frame, so an
                // IOException costs only that one line.
                BufferedWriter buf = new BufferedWriter(new FileWriter(textFile, true));
                buf.append(line);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File videoDir = StoragePaths.tempVideoFile;
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        File f;
        // A timestamp down to the second keeps file names distinct between runs started in
        // different seconds.
        String fileName = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        f = new File(videoDir, new StringBuilder("PhotoVideoEffect").append(fileName).append(".mp4").toString());
        String path = f.getAbsolutePath();

        String[] cmdMux;
        // Three layouts: frames only, frames with the frame image overlaid plus audio, or frames
        // plus audio.
        if (app.audioTrack == null) {
            // The input rate 30 / imageDuration sets how long each listed frame lasts. For
            // example, 3 seconds per image gives 10 fps in, and "-r 30" out repeats each frame
            // three times.
            cmdMux = new String[]{"ffmpeg", "-r", String.valueOf(30.0F / app.imageDuration), "-f", "concat", "-safe", "0", "-i",
                    new File(StoragePaths.tempDir, "video.txt").getAbsolutePath(), "-r", "30", "-c:v", "libx264",
                    "-preset", "ultrafast", "-pix_fmt", "yuv420p", path};
        } else if (app.selectedFrame != -1) {
            // The background PNG is written only when absent, so an existing frameImageFile is reused
            // as is.
            File frame = StoragePaths.frameImageFile;
            if (!frame.exists()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), app.selectedFrame);
                    // The frame image is scaled to the video size so that the overlay at 0:0
                    // covers the whole picture.
                    if (bitmap.getWidth() != MyApplication.videoWidth || bitmap.getHeight() != MyApplication.videoHeight) {
                        bitmap = BitmapUtils.scaleBitmap(bitmap, MyApplication.videoWidth, MyApplication.videoHeight);
                    }
                    FileOutputStream stream = new FileOutputStream(frame);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                    bitmap.recycle();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // "-safe 0" lets concat accept the absolute paths in both lists. "-t totalTime" trims
            // the output, because the audio list is built to run past the video length.
            cmdMux = new String[]{"ffmpeg", "-r", String.valueOf(30.0F / app.imageDuration), "-f", "concat", "-safe",
                    "0", "-i", new File(StoragePaths.tempDir, "video.txt").getAbsolutePath(), "-i",
                    StoragePaths.frameImageFile.getAbsolutePath(), "-f", "concat", "-safe", "0", "-i",
                    audioList.getAbsolutePath(), "-filter_complex", "overlay= 0:0", "-strict", "experimental", "-r",
                    "30", "-t", String.valueOf(totalTime), "-c:v", "libx264",
                    "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "2", path};
        } else {
            // Same as the overlay layout without the second image input and the filter, so the
            // audio list becomes input 1.
            cmdMux = new String[]{"ffmpeg", "-r", String.valueOf(30.0F / app.imageDuration), "-f", "concat", "-safe",
                    "0", "-i", new File(StoragePaths.tempDir, "video.txt").getAbsolutePath(), "-f", "concat", "-safe",
                    "0", "-i", audioList.getAbsolutePath(), "-strict", "experimental", "-r", "30", "-t",
                    String.valueOf(totalTime), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac",
                    "2", path};
        }
        // The shown creation time runs from here to the success callback.
        final long startTime = System.currentTimeMillis();
        // The instance is not kept; it only receives totalTime before the static exec call runs
        // the command.
        new FFmpegCmd(totalTime);
        FFmpegCmd.exec(cmdMux, new FFmpegProgressListener() {
            @Override
            public final void onSuccess() {
                CreateVideoService service = CreateVideoService.this;
                StringBuilder message = new StringBuilder("Video created :");
                long elapsed = System.currentTimeMillis() - startTime;
                Integer zero = 0;
                String elapsedText;
                // Anything under one second shows as 00:00.
                if (elapsed < 1000L) {
                    elapsedText = String.format("%02d:%02d", zero, zero);
                } else {
                    long totalSeconds = elapsed / 1000L;
                    long hours = totalSeconds / 3600L;
                    long hourSeconds = hours * 3600L;
                    // Seconds left after removing whole hours and minutes. For example, 3725000 ms
                    // gives totalSeconds 3725, hours 1, minutes 125 / 60 = 2, and seconds 3725 -
                    // (120 + 3600) = 5, shown as 01:02:05.
                    long seconds = totalSeconds - ((totalSeconds - hourSeconds) / 60L * 60L + hourSeconds);
                    long minutes = totalSeconds % 3600L / 60L;
                    elapsedText = hours == 0L
                            ? String.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds))
                            : String.format("%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
                }
                // Progress 0 of 0 with indeterminate false removes the bar and leaves only the
                // text.
                service.builder.setContentText(message.append(elapsedText).toString()).setProgress(0, 0, false);
                try {
                    service.manager.notify(1001, service.builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    long length = new File(path).length();
                    String artist = service.getResources().getString(R.string.artist_name);
                    ContentValues values = new ContentValues();
                    // Raw MediaStore column names, so the gallery entry points at the file written
                    // by ffmpeg.
                    values.put("_data", path);
                    values.put("_size", Long.valueOf(length));
                    values.put("mime_type", "video/mp4");
                    values.put("artist", artist);
                    // The duration is stored in milliseconds. For example, totalTime 29 gives
                    // 29000.
                    values.put("duration", Float.valueOf(service.totalTime * 1000.0F));
                    service.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Asks the media scanner to index the new file as well as the direct insert
                    // above.
                    service.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.fromFile(new File(path))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // path is a local final, so resetting the shared state here does not affect the
                // intent built below.
                service.app.reset();
                StartActivity.videoCreated = Boolean.TRUE;
                Intent intent = new Intent(service, VideoEffectActivity.class);
                intent.putExtra("path", path);
                // A tap on the finished notice opens VideoEffectActivity with the video path in
                // the "path" extra.
                PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                Resources resources = service.getResources();
                Notification.Builder doneBuilder = new Notification.Builder(service);
                doneBuilder.setContentIntent(pendingIntent).setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
                        .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                        .setContentTitle(service.getResources().getString(R.string.app_name))
                        .setContentText("Video Created");
                Notification notification = doneBuilder.build();
                // The same id 1001 replaces the progress notification, now with default sound,
                // vibration and lights.
                notification.defaults |= Notification.DEFAULT_ALL;
                try {
                    service.manager.notify(1001, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The video is opened from the main thread.
                new Handler(Looper.getMainLooper()).post(new OpenVideoTask(service, path));
                // Each temp file is deleted on its own thread, so this loop does not wait for the
                // deletions.
                for (File file : StoragePaths.tempDir.listFiles()) {
                    new StoragePaths.DeleteThread(file).start();
                }
                // -1 means no background frame, which sends the next run down a layout without the
                // overlay.
                service.app.selectedFrame = -1;
                service.app.reset();
                service.app.isVideoCreating = false;
                // Clearing the flag makes the next createVideo wait for freshly written frames.
                ImageCreatorService.isFinished = false;
                service.stopSelf();
            }

            @Override
            public final void onProgress(float progress) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        ProgressCallback target = CreateVideoService.this.app.currentActivity;
                        if (target != null) {
                            // Progress is cut to a whole percent for the activity.
                            int percent = (int) progress;
                            ProgressActivity activity = (ProgressActivity) target;
                            activity.runOnUiThread(new ProgressUpdater(activity, percent));
                        }
                    }
                });
                // The notification bar maps ffmpeg progress onto 25 to 100; for example, 40 gives
                // 40 * 75 / 100 + 25 = 55.
                CreateVideoService.this.builder.setProgress(100, (int) (progress * 75.0F / 100.0F) + 25, false);
                CreateVideoService service = CreateVideoService.this;
                service.manager.notify(1001, service.builder.build());
            }

            @Override
            public final void onFailure() {
                // The progress notification turns into a failure notice; the half-written video and
                // the temp files go, and the flags are cleared as on success.
                CreateVideoService service = CreateVideoService.this;
                service.builder.setContentText("Video creation failed").setProgress(0, 0, false);
                service.manager.notify(1001, service.builder.build());
                // The partly written output is removed so that no broken video is left behind.
                new File(path).delete();
                for (File file : StoragePaths.tempDir.listFiles()) {
                    new StoragePaths.DeleteThread(file).start();
                }
                service.app.isVideoCreating = false;
                ImageCreatorService.isFinished = false;
                service.stopSelf();
            }
        });
        System.gc();
    }

    /**
     * IntentService uses this name for its worker thread.
     */
    public CreateVideoService() {
        super(CreateVideoService.class.getName());
    }

    @Override
    public final void onHandleIntent(Intent intent) {

        app = MyApplication.instance;

        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new Notification.Builder(this);
        builder.setContentTitle("Creating Video").setContentText("Making in progress").setSmallIcon(R.drawable.notiicon);

        // One second less than the image count times imageDuration; for example, 10 images at 3 s
        // give 29.
        totalTime = (app.selectedImages.size() * app.imageDuration) - 1;

        // Set before either branch, because createVideo's music layouts read it.
        audioList = new File(StoragePaths.tempDir, "audio.txt");

        // audio.txt is appended to by addAudio, so it is deleted before the loop writes a fresh
        // list.
        new File(StoragePaths.cacheAppDir, "audio.mp3").delete();
        audioList.delete();

        int i = 0;
        // With no music chosen, the frames alone are encoded.
        if (app.audioTrack == null) {
            createVideo();
            return;
        }
        // The track path is put between single quotes as it is, in concat-list form.
        String audioLine = String.format("file '%s'", app.audioTrack.path);
        // repeat the audio track until it covers the whole video
        while (true) {
            addAudio(audioLine);
            // The check runs after each append, so when it passes at i there are i + 1 copies
            // listed, and duration is compared as milliseconds. For example, totalTime 29 and a
            // 12000 ms track pass at i = 3, giving four copies (48 s), which -t then trims.
            if (totalTime * 1000.0f <= app.audioTrack.duration * i) {
                createVideo();
                return;
            }
            i++;
        }
    }

    /**
     * Appends one line to audio.txt in tempDir per call, creating the directory and file when
     * missing; the caller deletes the old list first.
     */
    public static void addAudio(String line) {
        File dir = StoragePaths.tempDir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File textFile = new File(dir, "audio.txt");
        if (!textFile.exists()) {
            try {
                textFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Append mode with a close per call flushes every line before the next call.
            BufferedWriter buf = new BufferedWriter(new FileWriter(textFile, true));
            buf.append(line);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
