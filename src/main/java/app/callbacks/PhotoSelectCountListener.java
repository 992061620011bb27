/*
 * Selection callback that shows how many images the application holds as selected. It then redraws
 * the image grid so its marks match; the PhotoItem argument is not read.
 */
package app.callbacks;

import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;
import listeners.SelectCallback;
import models.PhotoItem;

public final class PhotoSelectCountListener implements SelectCallback<Object> {
    public final PhotoSelectActivity activity;

    public PhotoSelectCountListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PhotoItem photoItem) {
        activity.imageCountText.setText(
                String.valueOf(activity.app.selectedImages.size())
        );
        activity.imageAdapter.notifyDataSetChanged();
    }
}
