/*
 * Click listener that shows the animation picker and hides the frame picker, so at most one of the
 * two is visible. The create button hides both.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.VideoPhotoActivity;

public final class VideoPhotoThemeClickListener implements View.OnClickListener {
    public final VideoPhotoActivity videoPhotoActivity;

    public VideoPhotoThemeClickListener(VideoPhotoActivity videoPhotoActivity) {
        this.videoPhotoActivity = videoPhotoActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPhotoActivity videoPhotoActivity = this.videoPhotoActivity;
        videoPhotoActivity.animationRecycler.setVisibility(View.VISIBLE);
        videoPhotoActivity.frameRecycler.setVisibility(View.GONE);
    }
}
