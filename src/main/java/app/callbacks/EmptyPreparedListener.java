/*
 * Prepared callback that ignores the event and leaves the player as it is.
 */
package app.callbacks;

import android.media.MediaPlayer;

public final class EmptyPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Nothing to do
    }
}
