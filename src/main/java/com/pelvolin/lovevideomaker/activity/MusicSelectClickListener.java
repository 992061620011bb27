/*
 * Opens the music picker from the single-photo editor. It hides the playback controls, stops the
 * media player if there is one, pauses music and closes the edit panels, then starts
 * MusicSelectActivity for a result that comes back under request code 101.
 */
package com.pelvolin.lovevideomaker.activity;

import android.content.Intent;
import android.view.View;

public final class MusicSelectClickListener implements View.OnClickListener {
    public final SinglePhotoEffectActivity activity;

    public MusicSelectClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.playbackController.hideControls();
        if (this.activity.mediaPlayer != null) {
            this.activity.mediaPlayer.stop();
        }
        this.activity.pauseMusic();
        this.activity.hideEditPanels();
        this.activity.startActivityForResult(new Intent(this.activity, MusicSelectActivity.class), 101);
    }
}
