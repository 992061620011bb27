/*
 * Click handler that starts the preview player; play does nothing until init has created a
 * MediaPlayer.
 */
package audio;

import android.view.View;

/** Calls play() on the player. */
public class PlayListener implements View.OnClickListener {
    public final AudioPlayer player;

    public PlayListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.play();
    }
}
