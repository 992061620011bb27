/*
 * Click handler that pauses the shared preview player, which also stops the progress updates and
 * shows the play view.
 */
package audio;

import android.view.View;

/** Calls pause() on the player. */
public class PauseListener implements View.OnClickListener {
    public final AudioPlayer player;

    public PauseListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        player.pause();
    }
}
