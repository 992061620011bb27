package audio;

import android.view.View;

/** Runs every listener in the player's pauseListeners, in list order. */
public class PauseClickListener implements View.OnClickListener {
    public final AudioPlayer player;

    public PauseClickListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        for (View.OnClickListener listener : new java.util.ArrayList<>(player.pauseListeners)) {
            listener.onClick(view);
        }
    }
}
