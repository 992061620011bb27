/*
 * On each result, resizes the play seek bar to 30 steps per gap between images, so 5 images give a
 * maximum of 120.
 */
package app.callbacks;

import com.pelvolin.lovevideomaker.activity.VideoPhotoActivity;
import listeners.SelectCallback;
import models.PhotoItem;

public final class VideoPhotoMaxListener implements SelectCallback<Object> {
    public final VideoPhotoActivity activity;

    public VideoPhotoMaxListener(VideoPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PhotoItem photoItem) {
        activity.playSeekBar.setMax(
                (activity.selectedImages.size() - 1) * 30
        );
    }
}
