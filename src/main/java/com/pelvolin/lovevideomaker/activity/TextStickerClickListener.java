/*
 * Opens the text-sticker editor from the single-photo editor. It first closes the other edit
 * panels and the playback controls and shows the edit layout; TextStickerActivity reports back
 * under request code 5555.
 */
package com.pelvolin.lovevideomaker.activity;

import android.content.Intent;
import android.view.View;

public final class TextStickerClickListener implements View.OnClickListener {
    public final SinglePhotoEffectActivity activity;

    public TextStickerClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.hideEditPanels();
        this.activity.playbackController.hideControls();
        this.activity.editLayout.setVisibility(View.VISIBLE);
        this.activity.startActivityForResult(new Intent(this.activity, TextStickerActivity.class), 5555);
    }
}
