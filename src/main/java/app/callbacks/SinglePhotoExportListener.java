/*
 * Receives progress from the final FFmpeg export, which SinglePhotoSaveListener starts, and drives
 * the effect dialog. Each callback posts its view work through runOnUiThread, so views are touched
 * only on the UI thread. On success the .lastvideos cache folder is emptied, and the play text is
 * wired to share the exported file at path.
 */
package app.callbacks;

import android.view.View;

import app.media.StoragePaths;
import render.FFmpegProgressListener;
import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

import java.io.File;

/**
 * FFmpeg export progress listener for final video.
 */
public final class SinglePhotoExportListener implements FFmpegProgressListener {
    public final SinglePhotoEffectActivity activity;
    public final String path;

    public SinglePhotoExportListener(SinglePhotoEffectActivity activity, String path) {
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
                // progress is a fraction: 0.37 becomes 37, and the cast truncates, so 0.999 shows
                // as 99.
                int percent = (int) (progress * 100);

                // Values outside 0 to 100 are dropped, which leaves the last shown text in place.
                if (percent < 0 || percent > 100) {
                    return;
                }

                activity.processText.setText(
                        "Exporting Video (" + percent + "%)..."
                );
            }
        });
    }

    // Finished: clears the cached clips and offers playback of the saved video
    @Override
    public void onSuccess() {
        // The flag is set before posting, and the posted work checks it again before changing
        // anything.
        activity.isExported = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isExported) {
                    return;
                }

                File lastVideos = new File(
                        StoragePaths.cacheAppDir,
                        ".lastvideos"
                );

                if (lastVideos.exists()) {
                    // Only the files directly inside .lastvideos are deleted; the folder itself
                    // stays.
                    File[] files = lastVideos.listFiles();
                    for (File f : files) {
                        f.delete();
                    }
                }

                activity.playLayout.setVisibility(View.VISIBLE);
                activity.processText.setText("Your video was saved successfully.");
                activity.dialogTitleText.setText(
                        "Click the Play button to watch your beautiful video."
                );

                // The share listener gets the exported file's path, not the path of the rendered
                // input.
                activity.playVideoText.setOnClickListener(
                        new SinglePhotoShareClickListener(activity, path)
                );
            }
        });
    }
}
