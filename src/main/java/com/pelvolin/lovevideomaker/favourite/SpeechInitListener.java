/*
 * Sets the adapter's speech engine to US English once TextToSpeech reports that initialization did
 * not fail.
 */
package com.pelvolin.lovevideomaker.favourite;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class SpeechInitListener implements TextToSpeech.OnInitListener {
    public final ShayariAdapter adapter;

    public SpeechInitListener(ShayariAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInit(int status) {
        // On ERROR the engine's language is left unchanged.
        if (status != TextToSpeech.ERROR) {
            adapter.tts.setLanguage(Locale.US);
        }
    }
}
