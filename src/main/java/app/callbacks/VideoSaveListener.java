/*
 * Follows the FFmpeg save run on the effect screen and sends its progress to the save dialog text
 * on the UI thread. On success the .lastvideos cache folder is emptied first. The dialog then
 * shows the play layout, whose play text gets a ShareAfterAdClickListener holding the saved path.
 */
package app.callbacks;

import android.view.View;

import app.media.StoragePaths;
import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;

import java.io.File;

import render.FFmpegProgressListener;

/**
 * FFmpeg export progress listener.
 */
public final class VideoSaveListener implements FFmpegProgressListener {
    public final VideoEffectActivity activity;
    public final String path;

    public VideoSaveListener(VideoEffectActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    /**
     * A failed render leaves the save dialog as it is; nothing is dismissed or reported.
     */
    @Override
    public void onFailure() {
        // No-op
    }

    // Progress update
    @Override
    public void onProgress(final float progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // progress is shown unscaled with two decimals, so 42.3 appears as 42.30%.
                activity.saveProcessText.setText(
                        "Rendering Video (" + String.format("%.02f", progress) + "%)..."
                );
            }
        });
    }

    // Finished: clears the cached clips and offers playback of the saved video
    @Override
    public void onSuccess() {
        // Unlike the single photo export, the cache is cleared before posting, on the thread that
        // calls onSuccess.
        File lastVideos = new File(
                StoragePaths.cacheAppDir,
                ".lastvideos"
        );

        if (lastVideos.exists()) {
            File[] files = lastVideos.listFiles();
            for (File f : files) {
                f.delete();
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.playLayout.setVisibility(View.VISIBLE);
                activity.saveProcessText.setText("Your video was saved successfully.");
                activity.dialogTitle.setText("Click the Play button to watch your beautiful video.");

                activity.playVideoText.setOnClickListener(
                        new ShareAfterAdClickListener(activity, path)
                );
            }
        });
    }
}
