/*
 * Audio loading runs off the main thread: onCreate shows a cancellable progress dialog, sets
 * keepGoing and starts AudioLoadThread. Touches and the play and save buttons return early until
 * soundFile is set. startPos, endPos, offset and maxPos are all waveform pixels at the view's
 * current zoom. They are turned into seconds, milliseconds or frames through WaveformView only
 * when they are shown, played or saved. updateDisplay is the one place that clamps the selection
 * and pushes it to the view and the marker images; touch handling, updateLayout and the playback
 * runnable all go through it.
 */
package com.pelvolin.lovevideomaker.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.musicdata.WaveformView;

import java.io.File;
import java.util.Locale;

import app.callbacks.AudioLoadThread;
import app.callbacks.CancelFlagListener;
import app.callbacks.FinishDialogClickListener;
import app.callbacks.MusicTrimAdListener;
import app.callbacks.MusicTrimNativeAdListener;
import app.callbacks.ProgressUpdateCallback;
import app.callbacks.TrimWriteThread;
import app.media.StoragePaths;
import audio.SoundFile;

/**
 * Trims the song given in the "pos" extra: loads it with AudioLoadThread, shows its waveform with
 * a start and an end marker, plays the chosen part and saves it through TrimWriteThread.
 */
public class MusicTrimActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Null until loading has finished; onTouch, onPlay and onSave all check it before doing
     * anything.
     */
    public SoundFile soundFile;
    public File inputFile;
    public ProgressDialog progressDialog;
    public Handler handler;
    public boolean keepGoing;
    public long lastUpdateTime;
    public WaveformView waveformView;
    public float density;
    /**
     * Rightmost pixel the markers may reach; updateLayout sets it and updateDisplay clamps both
     * markers to it.
     */
    public int maxPos;
    public int startPos;
    public int endPos;
    /**
     * Waveform pixel shown at the view's left edge, so a marker's on-screen x is its position
     * minus this.
     */
    public int offset;
    public boolean isDragging;
    public float touchStartX;
    /**
     * Holds startPos, endPos or offset as it was at ACTION_DOWN, chosen by touchMode; each move
     * adds the finger's travel to this fixed base.
     */
    public int touchStartOffset;
    // 0 scrolls the waveform, 1 drags the start marker, 2 the end marker.
    public int touchMode;
    public int startPixels;
    public int defaultEndPixels;
    public NativeAd nativeAd;

    public ImageView startMarker;
    public ImageView endMarker;
    public TextView startText;
    public TextView endText;
    public TextView lengthText;
    public TextView playButton;
    public MediaPlayer mediaPlayer;
    public boolean isPlaying;
    /**
     * Stop point in milliseconds, taken from endPos when play is pressed; moving the end marker
     * during playback does not change it.
     */
    public int playEndMs;

    // While playing, moves the cursor and stops at the end marker.
    public final Runnable playbackUpdater = new Runnable() {
        @Override
        public void run() {
            if (isPlaying) {
                updateDisplay();
                // Re-posts itself every 50 ms; the loop ends once isPlaying is false, which
                // handlePause sets when updateDisplay sees playEndMs reached.
                handler.postDelayed(this, 50);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_trim);
        // Created on the UI thread, so the playback runnable posted to it runs there too.
        handler = new Handler();
        density = getResources().getDisplayMetrics().density;
        // The "pos" extra carries the song's file path.
        inputFile = new File(getIntent().getStringExtra("pos"));

        waveformView = findViewById(R.id.waveform);
        startMarker = findViewById(R.id.startmarker);
        endMarker = findViewById(R.id.endmarker);
        startText = findViewById(R.id.dStartTime);
        endText = findViewById(R.id.dEndTime);
        lengthText = findViewById(R.id.dLengthTime);
        playButton = findViewById(R.id.dTrimPlay);
        ((TextView) findViewById(R.id.dTrimTitle)).setText(getIntent().getStringExtra("name"));
        waveformView.setOnTouchListener(this);
        startMarker.setOnTouchListener(this);
        endMarker.setOnTouchListener(this);
        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlay();
            }
        });
        findViewById(R.id.dTrimSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        // The markers stay hidden until updateLayout has a waveform to place them on.
        startMarker.setVisibility(View.INVISIBLE);
        endMarker.setVisibility(View.INVISIBLE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Loading...");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelFlagListener(this));
        progressDialog.show();
        keepGoing = true;
        lastUpdateTime = 0;
        new AudioLoadThread(this, new ProgressUpdateCallback(this)).start();

        // The native ad loads independently of the audio; its listeners receive this activity.
        new AdLoader.Builder(this, getString(R.string.admob_native_ad))
                .forNativeAd(new MusicTrimNativeAdListener(this))
                .withAdListener(new MusicTrimAdListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** Places the selection (the default one when none is set yet) within maxPos and redraws. */
    public void updateLayout(int maxPos) {
        this.maxPos = maxPos;
        // Either edge at -1 means there is no selection yet. The defaults from startPixels and
        // defaultEndPixels then apply, and the view scrolls back to the start.
        if (startPos == -1 || endPos == -1) {
            startPos = startPixels;
            endPos = defaultEndPixels;
            offset = 0;
        }
        startMarker.setVisibility(View.VISIBLE);
        endMarker.setVisibility(View.VISIBLE);
        updateDisplay();
    }

    public void updateDisplay() {
        // During playback, this either stops once the player reaches playEndMs or moves the cursor
        // to the player's position, converted to pixels.
        if (isPlaying) {
            int now = mediaPlayer.getCurrentPosition();
            if (now >= playEndMs) {
                handlePause();
            } else {
                waveformView.setPlayback(waveformView.millisecsToPixels(now));
            }
        }
        // The order matters: startPos is first held within 0..maxPos, then endPos within
        // startPos..maxPos, so the end never precedes the start. With maxPos 500, a start of -20
        // and an end of 600 become 0 and 500.
        startPos = Math.max(0, Math.min(startPos, maxPos));
        endPos = Math.max(startPos, Math.min(endPos, maxPos));
        waveformView.setParameters(startPos, endPos, offset);
        waveformView.invalidate();
        // Each marker image is shifted by the scroll offset and centred on its line by half its
        // width: a marker at pixel 120, with offset 100 and width 20, sits at x 10.
        startMarker.setTranslationX(startPos - offset - startMarker.getWidth() / 2f);
        endMarker.setTranslationX(endPos - offset - endMarker.getWidth() / 2f);
    }

    /** Start, end and length of the selection in seconds, e.g. "1.00", "3.00", "2.00 sec". */
    public void updateTime() {
        // Converted at the view's current zoom, so the same pixel values would give other seconds
        // at another zoom.
        double start = waveformView.pixelsToSeconds(startPos);
        double end = waveformView.pixelsToSeconds(endPos);
        startText.setText(String.format(Locale.ENGLISH, "%.2f", start));
        endText.setText(String.format(Locale.ENGLISH, "%.2f", end));
        lengthText.setText(String.format(Locale.ENGLISH, "%.2f ", end - start) + getString(R.string.time_seconds));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false while loading leaves the touch unhandled.
        if (soundFile == null) {
            return false;
        }
        // The raw screen x keeps the reference point fixed while the touched marker view itself
        // moves.
        float x = event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                touchStartX = x;
                // The touched view decides the mode; a touch on the waveform itself scrolls.
                touchMode = view == startMarker ? 1 : view == endMarker ? 2 : 0;
                touchStartOffset = touchMode == 1 ? startPos : touchMode == 2 ? endPos : offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    return false;
                }
                // Finger travel since ACTION_DOWN, in pixels. The start marker is capped at endPos
                // and the end marker floored at startPos, so the two cannot cross.
                int delta = (int) (x - touchStartX);
                if (touchMode == 1) {
                    startPos = Math.min(touchStartOffset + delta, endPos);
                } else if (touchMode == 2) {
                    endPos = Math.max(touchStartOffset + delta, startPos);
                } else {
                    // Scrolling moves opposite to the finger: dragging right by 30 from offset 100
                    // gives 70. The result stays between 0 and maxPos minus the view width, and a
                    // waveform narrower than the view stays at 0.
                    offset = Math.max(0, Math.min(touchStartOffset - delta, maxPos - waveformView.getWidth()));
                }
                updateDisplay();
                updateTime();
                return true;
            default:
                // Up, cancel and every other action end the drag but still report the event as
                // handled.
                isDragging = false;
                return true;
        }
    }

    /** Plays the selection from the start marker; a second press stops it. */
    public void onPlay() {
        if (soundFile == null) {
            return;
        }
        if (isPlaying) {
            handlePause();
            return;
        }
        try {
            // The player is created and prepared synchronously once, then reused by later presses.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(inputFile.getAbsolutePath());
                mediaPlayer.prepare();
            }
            // Start and stop times come from the markers at this moment. A start at pixel 86, with
            // 1152 samples per frame at 44100 Hz and zoom 1.0, seeks to 2247 ms.
            mediaPlayer.seekTo(waveformView.pixelsToMillisecs(startPos));
            playEndMs = waveformView.pixelsToMillisecs(endPos);
            mediaPlayer.start();
            isPlaying = true;
            playButton.setText("Stop");
            handler.post(playbackUpdater);
        } catch (Exception e) {
            // Any failure while setting up or starting the player is reported through
            // showFinalAlert with the read error text.
            showFinalAlert(e, getResources().getText(R.string.read_error));
        }
    }

    public void handlePause() {
        // Only a player that is actually playing gets paused; the flag, the cursor, the button
        // text and the update loop are reset either way.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        isPlaying = false;
        // -1 matches no pixel index, so onDraw draws no cursor.
        waveformView.setPlayback(-1);
        playButton.setText("Play");
        handler.removeCallbacks(playbackUpdater);
    }

    /** Writes the frames between the markers to a new file in the temp audio folder. */
    public void onSave() {
        if (soundFile == null) {
            return;
        }
        if (isPlaying) {
            handlePause();
        }
        // Pixels go to seconds, then to whole frames rounded to the nearest one.
        int startFrame = waveformView.secondsToFrames(waveformView.pixelsToSeconds(startPos));
        int endFrame = waveformView.secondsToFrames(waveformView.pixelsToSeconds(endPos));
        // Duration in ms from the frame count: 100 frames of 1152 samples at 44100 Hz gives 2612.
        // The long cast makes the product long arithmetic, so it cannot overflow int.
        int durationMs = (int) ((endFrame - startFrame) * (long) soundFile.getSamplesPerFrame() * 1000 / soundFile.getSampleRate());
        StoragePaths.tempAudioDir.mkdirs();
        // The current time in the name gives repeated saves different file names.
        String outPath = new File(StoragePaths.tempAudioDir, "trim_" + System.currentTimeMillis() + ".mp3").getAbsolutePath();
        // Writing runs on TrimWriteThread, so this method returns at once.
        new TrimWriteThread(this, outPath, startFrame, endFrame, durationMs).start();
    }

    /** Shows an error message (a full disk comes without an exception); its button closes this screen. */
    public void showFinalAlert(Exception e, CharSequence message) {
        // A log entry is written only when there is an exception; the dialog cannot be cancelled,
        // so only its button dismisses it.
        if (e != null) {
            Log.e("MusicTrimActivity", "Error: " + message, e);
        }
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new FinishDialogClickListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        // The update loop is stopped first, so it cannot query a released player.
        handler.removeCallbacks(playbackUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
