package messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * A main-thread Handler that can be paused with its activity: a message that arrives while paused
 * is kept and sent again on resume().
 */
public class ActivityMessenger {
    public Handler handler;
    /** Set when a message is passed to the callback; pause() clears it, so it tells whether one was handled since the last pause. */
    public boolean finished;
    public boolean paused;
    public final ArrayList<Message> queue = new ArrayList<>();

    public ActivityMessenger(final Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (paused) {
                    queue.add(Message.obtain(msg));
                    return true;
                }
                finished = true;
                return callback.handleMessage(msg);
            }
        });
    }

    public void pause() {
        paused = true;
        finished = false;
    }

    public void resume() {
        paused = false;
        ArrayList<Message> kept = new ArrayList<>(queue);
        queue.clear();
        for (Message msg : kept) {
            handler.sendMessage(msg);
        }
    }
}
