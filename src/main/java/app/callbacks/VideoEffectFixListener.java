/*
 * Follows an FFmpeg run on the effect screen's video and, on success, sets up the whole effect
 * screen in a fixed order. Every callback does its work on the UI thread.
 */
package app.callbacks;

import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;

import render.FFmpegProgressListener;

public final class VideoEffectFixListener implements FFmpegProgressListener {
    public final VideoEffectActivity activity;

    public VideoEffectFixListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    // Closes the process dialog
    @Override
    public void onFailure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.processDialog.dismiss();
            }
        });
    }

    // Progress update
    @Override
    public void onProgress(final float progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the single photo listeners, progress is printed unscaled with two
                // decimals, so 37.5 shows as 37.50%.
                activity.processText.setText(
                        "Video Fixing...." + String.format("%.02f", progress) + "%"
                );
            }
        });
    }

    // Finished: sets up the effect screen
    @Override
    public void onSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.processDialog.dismiss();
                // The save dialog is shown and the player and controls are set up first. Theme
                // archives are then extracted before effect items are loaded, thumbnails are built
                // and the selected effect is applied.
                activity.showSaveDialog();
                activity.setupPlayerAndControls();
                activity.extractThemeZips();
                activity.loadEffectItems();
                activity.buildEffectThumbnails();
                activity.applyEffect(activity.selectedEffect);
            }
        });
    }
}
