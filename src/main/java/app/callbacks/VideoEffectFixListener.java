package app.callbacks;

import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;

public final class VideoEffectFixListener implements u6.a_2 {
    public final VideoEffectActivity activity;

    public VideoEffectFixListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    // Closes the process dialog
    @Override
    public void a() {
        System.out.getClass();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.processDialog.dismiss();
            }
        });
    }

    // Progress update
    @Override
    public void c(final float progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // progress is shown with two decimals: 12.5f reads "Video Fixing....12.50%".
                activity.processText.setText(
                        "Video Fixing...." + String.format("%.02f", progress) + "%"
                );
                System.out.getClass();
            }
        });
    }

    // Finished: sets up the effect screen
    @Override
    public void b() {
        // The process dialog is dismissed first, and the effect screen is then built step by step.
        // applyEffect runs last with the current selectedEffect, after the items and thumbnails
        // exist.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.processDialog.dismiss();
                activity.showSaveDialog();
                activity.setupPlayerAndControls();
                activity.extractThemeZips();
                activity.loadEffectItems();
                activity.buildEffectThumbnails();
                activity.applyEffect(activity.selectedEffect);
                System.out.getClass();
            }
        });
    }
}
