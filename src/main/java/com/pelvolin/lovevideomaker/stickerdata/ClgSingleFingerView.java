package com.pelvolin.lovevideomaker.stickerdata;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvolin.lovevideomaker.R;

import app.media.CategoryRegistry;
import app.stickers.StickerItem;

/**
 * One sticker over the preview, the root of raw_image_sticker. It fills its container and draws
 * the sticker image at its own centre, size and angle. One finger drags it, dragging the handle
 * rotates and scales it around its centre, a tap selects it (frame and handle shown) and deselects
 * the others, and the delete icon removes it and its registry entry. Touches outside the sticker
 * fall through to the views below.
 */
public class ClgSingleFingerView extends FrameLayout {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE = 2;

    public ImageView imageView;
    /** Frame around the sticker, shown while it is selected. */
    public View borderView;
    /** Rotate/scale handle at the bottom-right corner, shown while selected. */
    public ImageView handleView;
    /** Delete icon at the top-left corner, shown while selected. */
    public ImageView deleteView;

    private int handleSize;
    // Sticker centre, unscaled size, scale and angle (degrees) in this view's coordinates.
    private float centerX = -1, centerY = -1;
    private float baseWidth, baseHeight;
    private float scale = 1f;
    private float angle = 0f;

    private int mode = MODE_NONE;
    private float lastX, lastY;
    private float startScale, startAngle, startDistance, startTouchAngle;

    public ClgSingleFingerView(Context context) {
        this(context, null);
    }

    public ClgSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleSize = (int) (28 * context.getResources().getDisplayMetrics().density);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(0, 0));

        borderView = new View(context);
        borderView.setBackgroundResource(R.drawable.sticker_border);
        addView(borderView, new LayoutParams(0, 0));

        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.sticker_delete);
        addView(deleteView, new LayoutParams(handleSize, handleSize));

        handleView = new ImageView(context);
        handleView.setImageResource(R.drawable.sticker_handle);
        addView(handleView, new LayoutParams(handleSize, handleSize));
    }

    public void setDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        baseWidth = Math.max(1, drawable.getIntrinsicWidth());
        baseHeight = Math.max(1, drawable.getIntrinsicHeight());
        if (getWidth() > 0) {
            fitToView();
        }
    }

    /** Hides the frame, the handle and the delete icon. */
    public void deselect() {
        borderView.setVisibility(View.GONE);
        handleView.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);
    }

    /** Shows this sticker's controls and hides those of every other placed sticker. */
    public void select() {
        for (int i = 0; i < CategoryRegistry.stickers.size(); i++) {
            ClgSingleFingerView other = CategoryRegistry.stickers.get(i).view;
            if (other != this) {
                other.deselect();
            }
        }
        borderView.setVisibility(View.VISIBLE);
        handleView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.VISIBLE);
    }

    /** Removes this sticker from its container and from CategoryRegistry.stickers. */
    public void remove() {
        for (int i = 0; i < CategoryRegistry.stickers.size(); i++) {
            StickerItem item = CategoryRegistry.stickers.get(i);
            if (item.view == this) {
                CategoryRegistry.stickers.remove(i);
                break;
            }
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (centerX < 0 && w > 0) {
            fitToView();
        }
    }

    /** Centres the sticker; one wider than half the view starts scaled down to half its width. */
    private void fitToView() {
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        scale = baseWidth > getWidth() / 2f ? getWidth() / 2f / baseWidth : 1f;
        post(new Runnable() {
            @Override
            public void run() {
                applyTransform();
            }
        });
    }

    /** Places the image, frame and icons for the current centre, size and angle. */
    private void applyTransform() {
        int w = Math.max(1, Math.round(baseWidth * scale));
        int h = Math.max(1, Math.round(baseHeight * scale));
        for (View v : new View[]{imageView, borderView}) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = w;
            lp.height = h;
            v.setLayoutParams(lp);
            v.setTranslationX(centerX - w / 2f);
            v.setTranslationY(centerY - h / 2f);
            v.setRotation(angle);
        }
        placeIcon(handleView, w / 2f, h / 2f);
        placeIcon(deleteView, -w / 2f, -h / 2f);
    }

    /** Puts an icon's centre on the sticker corner at offset (dx, dy) from its centre, rotated. */
    private void placeIcon(View icon, float dx, float dy) {
        double rad = Math.toRadians(angle);
        float x = (float) (centerX + dx * Math.cos(rad) - dy * Math.sin(rad));
        float y = (float) (centerY + dx * Math.sin(rad) + dy * Math.cos(rad));
        icon.setTranslationX(x - handleSize / 2f);
        icon.setTranslationY(y - handleSize / 2f);
    }

    private boolean onIcon(View icon, float x, float y) {
        if (icon.getVisibility() != View.VISIBLE) {
            return false;
        }
        float cx = icon.getTranslationX() + handleSize / 2f;
        float cy = icon.getTranslationY() + handleSize / 2f;
        return Math.hypot(x - cx, y - cy) <= handleSize;
    }

    private boolean onSticker(float x, float y) {
        double rad = Math.toRadians(-angle);
        float dx = x - centerX, dy = y - centerY;
        double lx = dx * Math.cos(rad) - dy * Math.sin(rad);
        double ly = dx * Math.sin(rad) + dy * Math.cos(rad);
        return Math.abs(lx) <= baseWidth * scale / 2f && Math.abs(ly) <= baseHeight * scale / 2f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onIcon(deleteView, x, y)) {
                    remove();
                    return true;
                }
                if (onIcon(handleView, x, y)) {
                    mode = MODE_ROTATE;
                    startScale = scale;
                    startAngle = angle;
                    startDistance = (float) Math.max(1, Math.hypot(x - centerX, y - centerY));
                    startTouchAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    return true;
                }
                if (onSticker(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    select();
                    return true;
                }
                mode = MODE_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_ROTATE) {
                    float distance = (float) Math.hypot(x - centerX, y - centerY);
                    scale = startScale * distance / startDistance;
                    angle = startAngle + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startTouchAngle;
                } else {
                    return false;
                }
                applyTransform();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = mode != MODE_NONE;
                mode = MODE_NONE;
                return handled;
            default:
                return mode != MODE_NONE;
        }
    }
}
