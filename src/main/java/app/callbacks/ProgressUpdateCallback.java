/*
 * Moves the trim activity's progress dialog as decoding reports a fraction, at most once per 100
 * ms. It also tells the decoder whether to keep going.
 */
package app.callbacks;

import com.pelvolin.lovevideomaker.activity.MusicTrimActivity;

import audio.SoundFile;

public final class ProgressUpdateCallback implements SoundFile.SoundFileProgressListener {
    public final MusicTrimActivity activity;

    @Override
    public final boolean reportProgress(double fraction) {
        long currentTimeMillis = System.currentTimeMillis();
        MusicTrimActivity musicTrimActivity = this.activity;
        if (currentTimeMillis - musicTrimActivity.lastUpdateTime > 100) {
            // Example: with a maximum of 100 and a fraction of 0.42, the bar is set to 42.
            musicTrimActivity.progressDialog.setProgress((int) (musicTrimActivity.progressDialog.getMax() * fraction));
            this.activity.lastUpdateTime = currentTimeMillis;
        }
        // keepGoing is returned even on throttled calls, so a cancel is seen at the very next
        // report.
        return this.activity.keepGoing;
    }

    public ProgressUpdateCallback(MusicTrimActivity activity) {
        this.activity = activity;
    }
}
