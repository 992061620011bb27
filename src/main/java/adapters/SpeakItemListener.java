/*
 * Click handler that speaks the item text at its fixed position through the adapter's shared
 * TextToSpeech engine.
 */
package adapters;

import android.speech.tts.TextToSpeech;
import android.view.View;

public final class SpeakItemListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final int position;

    public SpeakItemListener(ShayariAdapter shayariAdapter, int position) {
        adapter = shayariAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // QUEUE_FLUSH drops anything still being spoken, so a new tap replaces the previous
        // speech.
        adapter.tts.speak(adapter.items.get(position).text,
                TextToSpeech.QUEUE_FLUSH, null, null);
    }
}
