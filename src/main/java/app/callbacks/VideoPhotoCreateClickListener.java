/*
 * Starts video creation from the photo video editor. A tap hides the animation and frame pickers
 * and asks AdConfig to show an ad. Only after onAdComplete() does it stop the preview runnable,
 * start CreateVideoService and open ProgressActivity with "VideoMaker" set to true. The editor is
 * finished last.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.pelvolin.lovevideomaker.activity.ProgressActivity;
import com.pelvolin.lovevideomaker.activity.VideoPhotoActivity;
import com.pelvolin.lovevideomaker.service.CreateVideoService;

import ads.AdConfig;

public final class VideoPhotoCreateClickListener implements View.OnClickListener {
    public final VideoPhotoActivity videoPhotoActivity;

    public VideoPhotoCreateClickListener(VideoPhotoActivity activity) {
        this.videoPhotoActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoPhotoActivity vpActivity = this.videoPhotoActivity;
        vpActivity.animationRecycler.setVisibility(View.GONE);
        vpActivity.frameRecycler.setVisibility(View.GONE);

        AdConfig.getInstance().showAd(this.videoPhotoActivity, new AdConfig.AdCallback() {
            @Override
            public final void onAdComplete() {
                VideoPhotoActivity vpActivity2 = videoPhotoActivity;
                // Removing the pending playbackController stops the preview from posting more
                // updates once the editor is gone.
                vpActivity2.handler.removeCallbacks(vpActivity2.playbackController);
                vpActivity2.startService(new Intent(vpActivity2, CreateVideoService.class));

                Intent intent = new Intent(vpActivity2.app, ProgressActivity.class);
                intent.putExtra("VideoMaker", true);
                // With FLAG_ACTIVITY_CLEAR_TOP, if ProgressActivity is already in the task, the
                // activities above it are closed instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                vpActivity2.startActivity(intent);
                vpActivity2.finish();
            }
        });
    }
}
