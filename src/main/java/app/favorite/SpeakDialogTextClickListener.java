/*
 * Click handler for the edit dialog's speak button; it speaks the EditText's current text through
 * the adapter's TextToSpeech, and QUEUE_FLUSH drops anything still queued.
 */
package app.favorite;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.lovevideomaker.favourite.ShayariAdapter;

public final class SpeakDialogTextClickListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final EditText input;

    public SpeakDialogTextClickListener(ShayariAdapter adapter, EditText input) {
        this.adapter = adapter;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        // Any exception, including a NullPointerException if adapter.tts is null, is printed and
        // swallowed.
        try {
            adapter.tts.speak(input.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
