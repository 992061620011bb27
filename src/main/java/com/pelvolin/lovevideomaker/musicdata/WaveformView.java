/*
 * All positions are pixels along the full waveform at the current zoom: ZOOM_FACTORS[zoomLevel]
 * pixels per frame, where a frame is samplesPerFrame samples at sampleRate. setSoundFile must run
 * before any drawing or conversion, since it fills the rate, the frame size and the width per
 * level. The owning screen pushes the selection, scroll offset and cursor in through setParameters
 * and setPlayback, then invalidates. onDraw builds the level heights lazily and draws only the
 * columns from offset up to offset plus the view width.
 */
package com.pelvolin.lovevideomaker.musicdata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import audio.SoundFile;

/**
 * Draws a SoundFile's frame gains at its zoom level (one of several widths), with the selection between the
 * start and end markers, time ticks every few seconds and the playback cursor.
 */
public class WaveformView extends View {
    // Pixels per frame at each zoom level.
    public static final double[] ZOOM_FACTORS = {0.25, 0.5, 1.0, 2.0, 4.0};

    public SoundFile soundFile;
    /** Heights (0..1) per zoom level; null until the next draw rebuilds them. */
    public double[][] cachedLevels;
    /**
     * Pixel width of the whole waveform per zoom level, rounded up: 1000 frames give 250, 500,
     * 1000, 2000 and 4000.
     */
    public int[] levelLengths;
    public int zoomLevel;
    public float density = 1.0f;
    public int sampleRate;
    public int samplesPerFrame;
    public int offset;
    public int selectionStart;
    public int selectionEnd;
    /**
     * Cursor pixel; -1 draws none.
     */
    public int playbackPos = -1;

    public final Paint selectedPaint = new Paint();
    public final Paint unselectedPaint = new Paint();
    public final Paint markerPaint = new Paint();
    public final Paint playbackPaint = new Paint();
    public final Paint gridPaint = new Paint();
    public final Paint textPaint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        unselectedPaint.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
        markerPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        markerPaint.setStrokeWidth(2);
        playbackPaint.setColor(Color.WHITE);
        gridPaint.setColor(Color.rgb(0x54, 0x6E, 0x7A));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // The text size is in raw pixels, not scaled by density.
        textPaint.setTextSize(12);
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        levelLengths = new int[ZOOM_FACTORS.length];
        for (int i = 0; i < ZOOM_FACTORS.length; i++) {
            levelLengths[i] = (int) Math.ceil(soundFile.getNumFrames() * ZOOM_FACTORS[i]);
        }
        // One pixel per frame to start with.
        zoomLevel = 2;
        offset = 0;
        // Clearing the cache makes the next onDraw rebuild the heights for the new file.
        cachedLevels = null;
    }

    public int secondsToPixels(double seconds) {
        // Rounds to the nearest pixel: 2 s at 44100 Hz, 1152 samples per frame and zoom 1.0 is
        // 76.56 frames, so 77 pixels.
        return (int) (seconds * sampleRate / samplesPerFrame * ZOOM_FACTORS[zoomLevel] + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        // Not rounded; it inverts secondsToPixels up to that method's rounding.
        return pixels / ZOOM_FACTORS[zoomLevel] * samplesPerFrame / sampleRate;
    }

    public int secondsToFrames(double seconds) {
        // Independent of zoom; it rounds to the nearest frame.
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int millisecsToPixels(int ms) {
        return secondsToPixels(ms / 1000.0);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    /** Builds the heights of every zoom level from the frame gains, scaled to the loudest frame. */
    public void computeLevels() {
        int[] gains = soundFile.getFrameGains();
        int numFrames = soundFile.getNumFrames();
        // Starting at 1 keeps the scale factor non-zero for silent audio.
        int max = 1;
        for (int i = 0; i < numFrames; i++) {
            max = Math.max(max, gains[i]);
        }
        cachedLevels = new double[ZOOM_FACTORS.length][];
        for (int level = 0; level < ZOOM_FACTORS.length; level++) {
            double[] heights = new double[levelLengths[level]];
            for (int x = 0; x < heights.length; x++) {
                // A pixel shows the loudest frame it covers.
                int first = (int) (x / ZOOM_FACTORS[level]);
                // At zoom 0.25, pixel 3 covers frames 12 to 15. At zoom 4.0, pixel 9 covers only
                // frame 2, because last is forced to at least first plus one.
                int last = Math.max(first + 1, (int) ((x + 1) / ZOOM_FACTORS[level]));
                int gain = 0;
                // The numFrames bound covers the last pixels, which levelLengths rounds up past
                // the final frame.
                for (int f = first; f < last && f < numFrames; f++) {
                    gain = Math.max(gain, gains[f]);
                }
                heights[x] = gain / (double) max;
            }
            cachedLevels[level] = heights;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        if (cachedLevels == null) {
            computeLevels();
        }
        int width = getWidth();
        int height = getHeight();
        int center = height / 2;
        double[] heights = cachedLevels[zoomLevel];
        // A tick every 5 seconds, labelled with its time.
        double tickSeconds = 5.0;
        for (int x = 0; x < width; x++) {
            int index = offset + x;
            if (index >= heights.length) {
                break;
            }
            // At the example rate, 5 seconds is 191 pixels, so ticks fall on indexes 0, 191, 382
            // and so on. They are counted from the audio start, so they stay put while scrolling,
            // and the max with 1 keeps the modulo from dividing by zero.
            if (index % Math.max(1, secondsToPixels(tickSeconds)) == 0) {
                canvas.drawLine(x, 0, x, height, gridPaint);
                canvas.drawText(String.valueOf((int) Math.round(pixelsToSeconds(index))), x + 2, textPaint.getTextSize(), textPaint);
            }
            // The selection includes its start pixel and excludes its end pixel.
            Paint paint = index >= selectionStart && index < selectionEnd ? selectedPaint : unselectedPaint;
            // Heights scale to just under half the view. Each column spans center minus half to
            // center plus one plus half, so silence still draws a short line.
            int half = (int) (heights[index] * (center - 1));
            canvas.drawLine(x, center - half, x, center + 1 + half, paint);
            if (index == playbackPos) {
                canvas.drawLine(x, 0, x, height, playbackPaint);
            }
        }
        // The marker lines use view coordinates; one scrolled outside the view lands outside the
        // canvas bounds.
        canvas.drawLine(selectionStart - offset, 0, selectionStart - offset, height, markerPaint);
        canvas.drawLine(selectionEnd - offset, 0, selectionEnd - offset, height, markerPaint);
    }
}
