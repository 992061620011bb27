package audio;

import android.view.View;

/** Runs every listener in the player's playListeners, in list order. */
public class PlayClickListener implements View.OnClickListener {
    public final AudioPlayer player;

    public PlayClickListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        for (View.OnClickListener listener : new java.util.ArrayList<>(player.playListeners)) {
            listener.onClick(view);
        }
    }
}
