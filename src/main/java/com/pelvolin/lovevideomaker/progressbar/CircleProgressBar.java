/*
 * Everything is drawn in onDraw from one int: a faint full ring as the track, an arc from the top
 * sized by the progress, and the value as text. setProgress stores the number and requests a
 * redraw. Stroke widths and text size scale with screen density.
 */
package com.pelvolin.lovevideomaker.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0..100) and shows the percent in its middle.
 */
public class CircleProgressBar extends View {
    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setColor(0x33C2185B);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(10 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFC2185B);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(28 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Stored as given, with no clamping.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width, so the stroke's outer edge stays inside the
        // view.
        float inset = trackPaint.getStrokeWidth() / 2f;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The arc starts at -90 degrees, the top of the ring; a progress of 25 sweeps 90 degrees,
        // to the right-hand side.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the text vertically.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
