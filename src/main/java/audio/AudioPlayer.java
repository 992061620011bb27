/*
 * Keeps a single MediaPlayer behind getInstance() and drives the song-preview views from it. init
 * creates the player for a Uri, and play and pause toggle both the player and the play/pause
 * views. While playing, a Runnable posted on a main-looper Handler refreshes the seek bar and
 * elapsed time. The view fields and listener lists are public and set by callers, and each view is
 * null-checked before use. release stops the updates, clears both lists and drops the player, so
 * play and pause do nothing until init runs again.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One shared player for the song preview: plays a Uri, swaps the play and pause views, and keeps
 * the seek bar and the elapsed/total time texts current while playing.
 */
public class AudioPlayer {
    /**
     * Created lazily by getInstance without locking, and shared by every caller.
     */
    private static AudioPlayer instance;

    public MediaPlayer mediaPlayer;
    public View playView;
    public View pauseView;
    public SeekBar seekBar;
    public TextView runtimeView;
    public TextView totalTimeView;
    /**
     * Callers fill these lists, and PlayClickListener and PauseClickListener run them in order;
     * release empties both.
     */
    public List<View.OnClickListener> playListeners = new ArrayList<>();
    public List<View.OnClickListener> pauseListeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    // Updates the seek bar and elapsed time about once a second while playing.
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return;
            }
            // The position is in milliseconds, the same unit SeekListener passes back to seekTo,
            // so progress and position map one to one.
            int position = mediaPlayer.getCurrentPosition();
            if (seekBar != null) {
                seekBar.setProgress(position);
            }
            updateRuntime(position);
            // Re-posts itself, and the early return above ends the loop once playback stops.
            handler.postDelayed(this, 1000);
        }
    };

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void init(Context context, Uri uri) {
        mediaPlayer = MediaPlayer.create(context, uri);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Back to the start, with the play view showing again.
                handler.removeCallbacks(progressUpdater);
                mp.seekTo(0);
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                updateRuntime(0);
                showPlayView(true);
            }
        });
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        showPlayView(false);
        // Removing before posting keeps only one update loop queued, even when play is pressed
        // twice in a row.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        // pause is skipped on a player that is not playing, but the updates are still stopped and
        // the play view is shown.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressUpdater);
        showPlayView(true);
    }

    /** Frees the MediaPlayer and forgets the listeners of the last song. */
    public void release() {
        handler.removeCallbacks(progressUpdater);
        playListeners.clear();
        pauseListeners.clear();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void updateRuntime(int ms) {
        if (runtimeView != null) {
            runtimeView.setText(formatTime(ms));
        }
    }

    public void setTotalTimeView(TextView view) {
        totalTimeView = view;
        // Before init has run, no duration is written, and the view keeps its old text until this
        // is called again.
        if (view != null && mediaPlayer != null) {
            view.setText(formatTime(mediaPlayer.getDuration()));
        }
    }

    public void showPlayView(boolean showPlay) {
        if (playView != null) {
            playView.setVisibility(showPlay ? View.VISIBLE : View.GONE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(showPlay ? View.GONE : View.VISIBLE);
        }
    }

    // 65000 ms gives "01:05".
    public static String formatTime(int ms) {
        int seconds = ms / 1000;
        // Minutes are not wrapped into hours, so 3725000 ms gives "62:05".
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
