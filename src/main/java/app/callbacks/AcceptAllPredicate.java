package app.callbacks;

import audio.SoundFile;

/**
 * Stateless, so one instance can serve any number of SoundFile operations.
 */
public final class AcceptAllPredicate implements SoundFile.SoundFileProgressListener {
    // Never asks to cancel the running operation
    @Override
    public final boolean reportProgress(double progress) {
        return true;
    }
}
