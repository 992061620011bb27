/*
 * Click listener for the photo video editor's back control. It calls the activity's
 * onBackPressed(), so a tap acts like the system back action.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.VideoPhotoActivity;

public final class VideoPhotoBackClickListener implements View.OnClickListener {
    public final VideoPhotoActivity videoPhotoActivity;

    public VideoPhotoBackClickListener(VideoPhotoActivity activity) {
        this.videoPhotoActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        videoPhotoActivity.onBackPressed();
    }
}
