/*
 * Listens to the rendering FFmpeg job. Progress updates the save dialog text. Success starts a
 * second FFmpeg job that stamps a watermark image onto the rendered file and writes a timestamped
 * MP4 to the app folder, reporting to a VideoSaveListener with the output path. Every UI change is
 * posted with runOnUiThread.
 */
package app.callbacks;

import Jni.FFmpegCmd;

import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import render.FFmpegProgressListener;
import app.media.StoragePaths;

public final class VideoMergeCallback implements FFmpegProgressListener {
    public final VideoEffectActivity activity;

    public final String filePath;

    public VideoMergeCallback(VideoEffectActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        this.activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        VideoMergeCallback.this.activity.saveProcessText.setText("Merging....");
                        File outputDir = new File(StoragePaths.appDir, "Romantic Love Video Maker");
                        // The folder is created only when it is missing; mkdirs also creates any
                        // missing parent folders.
                        if (!outputDir.exists()) {
                            outputDir.mkdirs();
                            outputDir.mkdir();
                        }
                        File outputFile = new File(outputDir, "LoveVideo" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4");
                        // The watermark is read from a fixed file in the cache folder, which must
                        // exist when the job runs.
                        File watermark = new File(StoragePaths.cacheAppDir, "bitmap_temp.png");
                        VideoMergeCallback merge = VideoMergeCallback.this;
                        VideoEffectActivity activity = merge.activity;
                        // scale2ref resizes the watermark to the video's width and height, and
                        // setsar=1 gives it square pixels. The overlay is placed at x=1,
                        // y=main_h-overlay_h-1. The enable expression turns it off between 10 and
                        // 210 seconds, so it shows only before 10 seconds and after 210.
                        String[] command = {"ffmpeg", "-i", merge.filePath, "-filter_complex", new StringBuilder("movie=").append(watermark.getAbsolutePath()).append("[watermark];[watermark][0]scale2ref=iw:ih[wm][v];[wm]setsar=1[logo];[v][logo] overlay=1:main_h-overlay_h-1:enable=not(between'(t,").append(10).append(",210)') ").toString(), "-c:v", "libx264", "-crf", "24", "-preset", "ultrafast", outputFile.getAbsolutePath()};
                        String outputPath = outputFile.getAbsolutePath();
                        new FFmpegCmd(activity.videoDuration);
                        FFmpegCmd.exec(command, new VideoSaveListener(activity, outputPath));
                    }
                }
        );
    }

    @Override
    public final void onProgress(final float progress) {
        this.activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        // Example: a progress of 37.5 is shown as "Rendering Video (37.50%)...".
                        VideoMergeCallback.this.activity.saveProcessText.setText(new StringBuilder("Rendering Video (").append(String.format("%.02f", Float.valueOf(progress))).append("%)...").toString());
                    }
                }
        );
    }
}
