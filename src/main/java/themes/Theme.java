package themes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.pelvolin.lovevideomaker.R;

/**
 * The slideshow themes: each one has a title, a thumbnail, its default music and the transition
 * ImageCreatorService draws between two consecutive photos. Shine is the default.
 */
public enum Theme {
    /** Cross-fade through a white glow. */
    Shine("Shine", R.drawable.theme_shine, R.raw.music1) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint) {
            Fade.drawTransition(canvas, from, to, progress, paint);
            // the glow peaks half way
            paint.setColor(Color.WHITE);
            paint.setAlpha((int) (180 * (1f - Math.abs(2f * progress - 1f))));
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
            paint.setAlpha(255);
        }
    },
    /** Plain cross-fade. */
    Fade("Fade", R.drawable.theme_fade, R.raw.music_fade) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint) {
            paint.setAlpha(255);
            canvas.drawBitmap(from, 0, 0, paint);
            paint.setAlpha((int) (255 * progress));
            canvas.drawBitmap(to, 0, 0, paint);
            paint.setAlpha(255);
        }
    },
    /** The next photo pushes the current one out to the left. */
    Slide("Slide", R.drawable.theme_slide, R.raw.music_slide) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint) {
            float x = canvas.getWidth() * progress;
            canvas.drawBitmap(from, -x, 0, paint);
            canvas.drawBitmap(to, canvas.getWidth() - x, 0, paint);
        }
    },
    /** The next photo grows from the centre over the current one. */
    Zoom("Zoom", R.drawable.theme_zoom, R.raw.music_zoom) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint) {
            int w = canvas.getWidth(), h = canvas.getHeight();
            int dx = (int) (w * (1f - progress) / 2f), dy = (int) (h * (1f - progress) / 2f);
            canvas.drawBitmap(from, 0, 0, paint);
            canvas.drawBitmap(to, null, new Rect(dx, dy, w - dx, h - dy), paint);
        }
    },
    /** The next photo is uncovered from left to right. */
    Wipe("Wipe", R.drawable.theme_wipe, R.raw.music_wipe) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint) {
            int edge = (int) (canvas.getWidth() * progress);
            canvas.drawBitmap(from, 0, 0, paint);
            canvas.drawBitmap(to, new Rect(0, 0, edge, to.getHeight()), new Rect(0, 0, edge, canvas.getHeight()), paint);
        }
    },
    /** The next photo shows through a circle opening from the centre. */
    Circle("Circle", R.drawable.theme_circle, R.raw.music_circle) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint) {
            int w = canvas.getWidth(), h = canvas.getHeight();
            Path circle = new Path();
            circle.addCircle(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2f * progress, Path.Direction.CW);
            canvas.drawBitmap(from, 0, 0, paint);
            canvas.save();
            canvas.clipPath(circle);
            canvas.drawBitmap(to, 0, 0, paint);
            canvas.restore();
        }
    };

    public String title;
    private final int thumbnail;
    private final int musicResId;

    Theme(String title, int thumbnail, int musicResId) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.musicResId = musicResId;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public int getMusicResId() {
        return musicResId;
    }

    /**
     * Draws the frame at progress (0 = only from, 1 = only to) of the change from one photo to the
     * next; both bitmaps have the canvas size.
     */
    public abstract void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress, Paint paint);
}
