/*
 * Applies the user's drags on the seek bar to the preview player and updates the elapsed-time text
 * right away.
 */
package audio;

import android.widget.SeekBar;

/** Moves the player to where the user drags the seek bar. */
public class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioPlayer player;

    public SeekListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check skips the setProgress calls that progressUpdater makes itself, so
        // those do not trigger a needless seek.
        if (fromUser && player.mediaPlayer != null) {
            player.mediaPlayer.seekTo(progress);
            player.updateRuntime(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
