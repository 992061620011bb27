/*
 * Swaps which list is visible: the animation recycler is hidden and the frame recycler is shown,
 * so only one of them occupies the space.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.VideoPhotoActivity;

public final class VideoPhotoFrameClickListener implements View.OnClickListener {
    public final VideoPhotoActivity activity;

    public VideoPhotoFrameClickListener(VideoPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.animationRecycler.setVisibility(View.GONE);
        activity.frameRecycler.setVisibility(View.VISIBLE);
    }
}
