/*
 * Decodes image files into bitmaps and loops a list of them as frames on an ImageView. Each decode
 * gets the loader's key string. When that string is null, the file is streamed to the decoder.
 * Otherwise the file is read whole into memory and decoded from bytes with the caller's options.
 * Slideshow decodes the first frame, then makes one mutable bitmap of that size and reuses it for
 * later frames. A Handler posts the next frame every 66 ms while the view is shown.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.pelvolin.lovevideomaker.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public final class EncryptedBitmapLoader {
    public static EncryptedBitmapLoader instance;
    public String assetKey;

    public EncryptedBitmapLoader(Context context) {
        // Always "true" or "false": Boolean.valueOf gives true only for the text "true" in any
        // letter case, so any other resource text becomes "false".
        assetKey = String.valueOf(Boolean.valueOf(context.getString(R.string.asset_encrypted)));
    }

    /**
     * Frame loop over image paths for one ImageView. The view is held through a SoftReference, so
     * the loop stops once the reference is cleared.
     */
    public final class Slideshow {
        public Bitmap bitmap;
        public Handler handler;
        public int intervalMs;
        public int index;
        public List<String> paths;
        /**
         * True while a frame callback is queued on the handler, so start() never queues a second
         * loop.
         */
        public boolean posted;
        /**
         * Checked on each tick; when false, the callback clears posted and stops rescheduling.
         */
        public boolean running;
        public BitmapFactory.Options options;
        public SoftReference<ImageView> viewRef;

        public Slideshow(ImageView imageView, ArrayList<String> framePaths) {
            Handler handler = new Handler();
            this.handler = handler;
            this.bitmap = null;
            this.paths = framePaths;
            // Starts at -1 so the first tick increments to 0 and shows the first path again.
            this.index = -1;
            this.viewRef = new SoftReference<>(imageView);
            this.running = false;
            this.posted = false;
            // About 15 frames per second (1000 / 66 ≈ 15).
            this.intervalMs = 66;
            // An empty list throws IndexOutOfBoundsException here, so callers must pass at least
            // one path.
            String path = framePaths.get(0);
            Bitmap bitmap = null;
            try {
                // options is still unset here, so the first frame is decoded without bitmap reuse
                bitmap = EncryptedBitmapLoader.decodeBitmap(path, this.options, EncryptedBitmapLoader.this.assetKey);
            } catch (Exception ignored) {
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                Bitmap shownBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                if (shownBitmap != null) {
                    // A blank bitmap with the first frame's width, height and config becomes the
                    // decode target for every later frame. A frame that does not fit it makes the
                    // reuse decode fail, and the tick then takes the fallback path.
                    this.bitmap = Bitmap.createBitmap(shownBitmap.getWidth(), shownBitmap.getHeight(), shownBitmap.getConfig());
                    this.options = new BitmapFactory.Options();
                    BitmapFactory.Options options = this.options;
                    options.inBitmap = this.bitmap;
                    options.inMutable = true;
                    options.inSampleSize = 1;
                }
            }
        }

        /**
         * Does nothing when no reusable bitmap was made, that is, when the first frame failed to
         * decode. A second call while a loop is queued only sets running.
         */
        public final synchronized void start() {
            if (this.bitmap == null) {
                return;
            }
            this.running = true;
            if (this.posted) {
                return;
            }
            this.posted = true;
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    Bitmap bitmap;
                    ImageView imageView = Slideshow.this.viewRef.get();
                    Slideshow slideshow = Slideshow.this;
                    if (!slideshow.running || imageView == null) {
                        slideshow.posted = false;
                        return;
                    }
                    slideshow.posted = true;
                    // The next tick is queued before decoding, so a failed decode or a hidden view
                    // only skips this frame and does not end the loop.
                    slideshow.handler.postDelayed(this, slideshow.intervalMs);
                    if (imageView.isShown()) {
                        slideshow.index++;
                        if (slideshow.index >= slideshow.paths.size()) {
                            // Wraps around: with 3 paths the index runs 0, 1, 2, 0, and so on.
                            Slideshow.this.index = 0;
                        }
                        String path = Slideshow.this.paths.get(Slideshow.this.index);
                        if (slideshow.bitmap != null) {
                            Bitmap frame = null;
                            try {
                                frame = EncryptedBitmapLoader.decodeBitmap(path, slideshow.options, EncryptedBitmapLoader.this.assetKey);
                            } catch (Exception ignored) {
                            }
                            // With inBitmap set, the decoder fills and returns the reused bitmap,
                            // so the same object is set again with new pixels.
                            if (frame != null) {
                                imageView.setImageBitmap(frame);
                                return;
                            }
                            // The buffer is recycled below, so this decode and later ones no longer use it.
                            slideshow.options.inBitmap = null;
                            try {
                                bitmap = EncryptedBitmapLoader.decodeBitmap(path, slideshow.options, EncryptedBitmapLoader.this.assetKey);
                            } catch (Exception ignored) {
                                bitmap = null;
                            }
                            imageView.setImageBitmap(bitmap);
                            // From here on bitmap is null, so every later tick takes the
                            // plain-decode branch below and allocates a new bitmap per frame.
                            Slideshow.this.bitmap.recycle();
                            Slideshow.this.bitmap = null;
                            return;
                        }
                        try {
                            // Reached only after the reusable bitmap was recycled, so options no
                            // longer carries an inBitmap.
                            bitmap = EncryptedBitmapLoader.decodeBitmap(path, slideshow.options, EncryptedBitmapLoader.this.assetKey);
                        } catch (Exception ignored) {
                            bitmap = null;
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Returns null when the byte decode throws. An IOException while reading, including a missing
     * file, is printed and leaves bytes null. The decode then throws a NullPointerException, which
     * is caught and also gives null.
     */
    public static Bitmap decodeBitmap(String path, BitmapFactory.Options options, String encryptedFlag) throws Exception {
        byte[] bytes = null;
        // With a null flag, the file is streamed straight to the decoder and options is ignored,
        // so no bitmap reuse applies. A missing file throws to the caller here.
        if (encryptedFlag == null) {
            try (FileInputStream fileInputStream = new FileInputStream(new File(path))) {
                return BitmapFactory.decodeStream(fileInputStream);
            }
        }
        try (FileInputStream fileInputStream = new FileInputStream(new File(path))) {
            // available() only sizes the buffer, at least 8192 bytes; the loop reads until -1
            // whatever it reported.
            byte[] buffer = new byte[Math.max(fileInputStream.available(), 8192)];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            bytes = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
