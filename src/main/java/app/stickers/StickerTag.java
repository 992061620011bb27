package app.stickers;

/**
 * View tag of a placed sticker: its index in CategoryRegistry.stickers.
 */
public class StickerTag {
    public int index;

    public StickerTag(int index) {
        this.index = index;
    }
}
