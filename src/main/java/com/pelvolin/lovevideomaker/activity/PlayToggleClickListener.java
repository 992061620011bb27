/*
 * Toggles the single-photo editor's playback controls. Each click reads the controller's
 * controlsHidden flag, shows the controls when it is set and hides them otherwise.
 */
package com.pelvolin.lovevideomaker.activity;

import android.view.View;

public final class PlayToggleClickListener implements View.OnClickListener {
    public final SinglePhotoEffectActivity activity;

    @Override
    public final void onClick(View it) {
        if (this.activity.playbackController.controlsHidden) {
            this.activity.playbackController.showControls();
        } else {
            this.activity.playbackController.hideControls();
        }
    }

    public PlayToggleClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }
}
