/*
 * Ignores every progress value and always returns true, so the decoder is always told to continue.
 */
package app.callbacks;

import audio.SoundFile;

public final class NoCancelCallback implements SoundFile.SoundFileProgressListener {
    @Override
    public final boolean reportProgress(double progress) {
        return true;
    }
}
