package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import app.media.CategoryRegistry;
import app.stickers.StickerItem;
import app.stickers.StickerTag;
import adapters.StickerAdapter;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;
import com.pelvolin.lovevideomaker.stickerdata.ClgSingleFingerView;

/**
 * Handles sticker selection inside single photo effect screen.
 */
public final class SinglePhotoStickerListener implements StickerAdapter.OnStickerListener {
    public final SinglePhotoEffectActivity activity;

    public SinglePhotoStickerListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    /**
     * Inflating with the container as root attaches the sticker and returns the container, so its
     * last child is the new sticker. The tag and the StickerItem both take stickers.size() before the
     * add: with 3 stickers registered, the new one gets 3, its index in the list.
     */
    @Override
    public void onStickerSelected(Integer resId) {
        // Decode selected sticker resource
        Bitmap stickerBitmap = BitmapFactory.decodeResource(
                activity.getResources(),
                resId.intValue()
        );

        // Stop any music/playback when sticker is added
        activity.playbackController.hideControls();

        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.stop();
        }

        // stop leaves the player needing preparation before it can play again.
        activity.prepareMusic();

        // Inflate sticker view into container
        FrameLayout stickerLayout = (FrameLayout) activity.inflater.inflate(
                R.layout.raw_image_sticker,
                activity.stickerContainer
        );

        // Store sticker instance in activity
        activity.firstSticker = (ClgSingleFingerView)
                stickerLayout.getChildAt(stickerLayout.getChildCount() - 1);

        // Assign tag using sticker registry size
        activity.firstSticker.setTag(
                new StickerTag(CategoryRegistry.stickers.size())
        );

        // Register sticker in global list
        CategoryRegistry.stickers.add(
                new StickerItem(
                        activity.firstSticker,
                        CategoryRegistry.stickers.size()
                )
        );

        // Set sticker bitmap
        activity.firstSticker.setDrawable(
                new BitmapDrawable(
                        activity.getResources(),
                        stickerBitmap
                )
        );

        // Show current active sticker border
        activity.firstSticker.borderView.setVisibility(View.VISIBLE);
        activity.firstSticker.handleView.setVisibility(View.VISIBLE);

        // Apply to every registered sticker
        for (int i = 0; i < CategoryRegistry.stickers.size(); i++) {
            // This includes the sticker just added, since it was registered above.
            CategoryRegistry.stickers.get(i).view.deselect();
        }
    }
}
