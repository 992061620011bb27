/*
 * Selection callback for the photo selection screen. On each result it redraws the image adapter's
 * list and shows the result's name in the album name text.
 */
package app.callbacks;

import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;
import listeners.SelectCallback;
import models.PhotoItem;

public final class PhotoSelectAlbumListener implements SelectCallback<Object> {
    public final PhotoSelectActivity activity;

    public PhotoSelectAlbumListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PhotoItem photoItem) {
        activity.imageAdapter.notifyDataSetChanged();
        activity.albumNameText.setText(photoItem.name);
    }
}
