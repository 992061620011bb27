/*
 * Opens the sticker panel in the single-photo editor. It closes the other edit panels and the
 * playback controls, shows the edit and sticker layouts, and builds a new StickerAdapter over
 * CategoryRegistry.stickerResources on every click.
 */
package com.pelvolin.lovevideomaker.activity;

import android.view.View;

import app.media.CategoryRegistry;

import adapters.StickerAdapter;

import app.callbacks.SinglePhotoStickerListener;

public final class ShowStickersClickListener implements View.OnClickListener {
    public final SinglePhotoEffectActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.hideEditPanels();
        this.activity.playbackController.hideControls();
        this.activity.editLayout.setVisibility(View.VISIBLE);
        this.activity.stickerLayout.setVisibility(View.VISIBLE);
        this.activity.stickerAdapter = new StickerAdapter(this.activity, CategoryRegistry.stickerResources);
        this.activity.stickerRecycler.setAdapter(this.activity.stickerAdapter);
        // Each click replaces the adapter, so the selection listener has to be attached again to
        // the new instance after setAdapter.
        this.activity.stickerAdapter.listener = new SinglePhotoStickerListener(this.activity);
    }

    public ShowStickersClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }
}
