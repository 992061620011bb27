package app.stickers;

import com.pelvolin.lovevideomaker.stickerdata.ClgSingleFingerView;

/**
 * A sticker placed on the preview and its index in CategoryRegistry.stickers.
 */
public class StickerItem {
    public ClgSingleFingerView view;
    public int index;

    public StickerItem(ClgSingleFingerView view, int index) {
        this.view = view;
        this.index = index;
    }
}
