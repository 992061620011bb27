package com.pelvolin.lovevideomaker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.stickerdata.ClgSingleFingerView;

import app.media.CategoryRegistry;

import adapters.StickerAdapter;

import app.stickers.StickerItem;
import app.stickers.StickerTag;

import java.util.ArrayList;

/**
 * Adds the chosen sticker resource as a new sticker view over the preview and records it in
 * CategoryRegistry.stickers.
 */
public final class StickerImageCallback implements StickerAdapter.OnStickerListener {
    public final VideoEffectActivity activity;

    @Override
    public final void onStickerSelected(Integer stickerResId) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), stickerResId.intValue());
        this.activity.previewController.pause();
        // Inflating with a root attaches the layout to the container and returns the container, so
        // the new sticker is its last child.
        ViewGroup container = (FrameLayout) this.activity.inflater.inflate(R.layout.raw_image_sticker, this.activity.container);
        this.activity.previousSticker = (ClgSingleFingerView) container.getChildAt(container.getChildCount() - 1);
        // The tag is the list size before the add, so it equals the sticker's index in
        // stickers.
        this.activity.previousSticker.setTag(new StickerTag(CategoryRegistry.stickers.size()));
        ArrayList<StickerItem> stickers = CategoryRegistry.stickers;
        stickers.add(new StickerItem(this.activity.previousSticker, stickers.size()));
        this.activity.previousSticker.setDrawable(new BitmapDrawable(this.activity.getResources(), bitmap));
        ClgSingleFingerView sticker = this.activity.previousSticker;
        // Only the new sticker gets its control icon and frame made visible here.
        sticker.handleView.setVisibility(View.VISIBLE);
        sticker.borderView.setVisibility(View.VISIBLE);
        // Every added sticker is deselected, the new one included.
        for (int i = 0; i < CategoryRegistry.stickers.size(); i++) {
            CategoryRegistry.stickers.get(i).view.deselect();
        }
    }

    public StickerImageCallback(VideoEffectActivity activity) {
        this.activity = activity;
    }
}
