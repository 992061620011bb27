/*
 * Clears the trim activity's keepGoing flag when a dialog is cancelled. ProgressUpdateCallback
 * hands that flag to the decoder, and AudioLoadThread checks it once loading ends.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.pelvolin.lovevideomaker.activity.MusicTrimActivity;

public final class CancelFlagListener implements DialogInterface.OnCancelListener {
    public final MusicTrimActivity activity;

    public CancelFlagListener(MusicTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.keepGoing = false;
    }
}
