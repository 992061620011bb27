/*
 * Closes the trim activity when any button of the dialog it is attached to is pressed, whatever
 * the value of which.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.pelvolin.lovevideomaker.activity.MusicTrimActivity;

public final class FinishDialogClickListener implements DialogInterface.OnClickListener {
    public final MusicTrimActivity activity;

    public FinishDialogClickListener(MusicTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
