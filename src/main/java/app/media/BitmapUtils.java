package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class BitmapUtils {
    /**
     * Returns a w x h bitmap holding the source scaled to fit and centred, transparent around it,
     * so a frame keeps its see-through middle.
     */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        return scaleBitmap(src, w, h, Color.TRANSPARENT);
    }

    /** The same on the given background: on black a photo covers the whole video frame. */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h, int background) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(background);
        float scale = Math.min(w / (float) src.getWidth(), h / (float) src.getHeight());
        int dw = Math.round(src.getWidth() * scale);
        int dh = Math.round(src.getHeight() * scale);
        int left = (w - dw) / 2;
        int top = (h - dh) / 2;
        canvas.drawBitmap(Bitmap.createScaledBitmap(src, dw, dh, true), left, top, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
