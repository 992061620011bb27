/*
 * Click handler that speaks the stored text of the favorite at a fixed position through the
 * adapter's TextToSpeech, with QUEUE_FLUSH dropping any utterance still playing or queued.
 */
package app.favorite;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.pelvolin.lovevideomaker.favourite.ShayariAdapter;

public final class SpeakFavoriteClickListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final int position;

    public SpeakFavoriteClickListener(ShayariAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.tts.speak(adapter.items.get(position).text, TextToSpeech.QUEUE_FLUSH, null, null);
    }
}
