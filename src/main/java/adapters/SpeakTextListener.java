/*
 * Click handler that speaks the current contents of an edit field through the adapter's shared
 * TextToSpeech engine.
 */
package adapters;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

public final class SpeakTextListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final EditText textField;

    public SpeakTextListener(ShayariAdapter shayariAdapter, EditText textField) {
        adapter = shayariAdapter;
        this.textField = textField;
    }

    @Override
    public final void onClick(View view) {
        // Any exception from reading the field or speaking is printed and swallowed. QUEUE_FLUSH
        // replaces any speech already in progress.
        try {
            adapter.tts.speak(textField.getText().toString(),
                    TextToSpeech.QUEUE_FLUSH, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
