/*
 * Cancels video creation. It clears pending work, raises the stop flag, removes notification 1001,
 * hides the loader and marks the app cancelled. It then copies the current selection into
 * backupImages and closes the screen.
 */
package app.callbacks;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.pelvolin.lovevideomaker.activity.VideoPhotoActivity;
import com.pelvolin.lovevideomaker.utils.MyApplication;

public final class VideoPhotoCancelClickListener implements View.OnClickListener {
    public final VideoPhotoActivity activity;

    public VideoPhotoCancelClickListener(VideoPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.app.pending.clear();

        MyApplication.isCreationStopped = true;

        NotificationManager manager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(1001);

        activity.loader.setVisibility(View.GONE);
        MyApplication.isCreationStopped = true;
        activity.app.cancelled = true;

        // Clearing first makes backupImages an exact copy of selectedImages rather than an append.
        activity.backupImages.clear();
        activity.backupImages.addAll(activity.selectedImages);

        activity.finish();
    }
}
