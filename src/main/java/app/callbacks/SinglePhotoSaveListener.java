/*
 * Follows the first FFmpeg render of the single photo video, updating or closing the effect dialog
 * on the UI thread. On success it starts a second FFmpeg run that overlays bitmap_temp.png onto
 * the render. It writes a timestamped LoveVideo file into the output folder and reports that run
 * to SinglePhotoExportListener.
 */
package app.callbacks;

import Jni.FFmpegCmd;

import app.media.StoragePaths;
import render.FFmpegProgressListener;
import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FFmpeg export progress listener with watermark overlay.
 */
public final class SinglePhotoSaveListener implements FFmpegProgressListener {
    public final SinglePhotoEffectActivity activity;
    public final String path;

    public SinglePhotoSaveListener(SinglePhotoEffectActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    // Closes the effect dialog
    @Override
    public void onFailure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.effectDialog.dismiss();
            }
        });
    }

    // Progress update
    @Override
    public void onProgress(final float progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A progress of 0.5 shows as 50; the cast drops any fraction.
                int percent = (int) (progress * 100);

                if (percent < 0 || percent > 100) {
                    return;
                }

                activity.processText.setText("Rendering Video (" + percent + "%)...");
            }
        });
    }

    // Finished: merges the watermark into the rendered video
    @Override
    public void onSuccess() {
        // The flag is set before posting, then checked inside the posted Runnable before the merge
        // starts.
        activity.isProcessing = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isProcessing) {
                    return;
                }

                activity.processText.setText("Merging....");

                File outputDir = new File(
                        StoragePaths.appDir,
                        "Romantic Love Video Maker"
                );

                // The folder is created on the first save; later saves reuse it.
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                    outputDir.mkdir();
                }

                // The timestamp has second resolution and uses the device's default time zone.
                String time = new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date());

                File outputFile = new File(
                        outputDir,
                        "LoveVideo" + time + ".mp4"
                );

                File watermark = new File(
                        StoragePaths.cacheAppDir,
                        "bitmap_temp.png"
                );

                // The overlay is enabled only while the time in seconds is outside 10 to 210, so
                // the watermark shows for the first 10 seconds and again after 210.
                final int start = 10;
                final int end = 210;

                // setsar=1 gives the watermark square pixels. The overlay puts it 1 pixel from the
                // left and 1 pixel above the bottom, so a 100-pixel-high watermark on 720-pixel
                // video sits at y 619. libx264 re-encodes with crf 24 and the ultrafast preset.
                String[] cmd = new String[]{
                        "ffmpeg",
                        "-i", path,
                        "-filter_complex",
                        "movie=" + watermark.getAbsolutePath()
                                + "[watermark];"
                                + "[watermark][0]scale2ref=iw:ih[wm][v];"
                                + "[wm]setsar=1[logo];"
                                + "[v][logo] overlay=1:main_h-overlay_h-1:"
                                + "enable=not(between'(t,"
                                + start + "," + end + ")') ",
                        "-c:v", "libx264",
                        "-crf", "24",
                        "-preset", "ultrafast",
                        outputFile.getAbsolutePath()
                };

                String outputPath = outputFile.getAbsolutePath();

                new FFmpegCmd(3000F);

                FFmpegCmd.exec(
                        cmd,
                        new SinglePhotoExportListener(activity, outputPath)
                );
            }
        });
    }
}
