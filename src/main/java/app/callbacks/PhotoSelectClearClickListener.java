/*
 * Clears the whole selection on the photo selection screen. Each selected image is removed through
 * the application object, the count label is reset to 0, and both adapters are refreshed.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;

public final class PhotoSelectClearClickListener implements View.OnClickListener {
    public final PhotoSelectActivity activity;

    public PhotoSelectClearClickListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final int size = activity.app.selectedImages.size();
        // Removing from the end keeps every remaining index valid.
        for (int i = size - 1; i >= 0; i--) {
            activity.app.removeSelectedImage(i);
        }

        activity.imageCountText.setText("0");
        activity.selectedAdapter.notifyDataSetChanged();
        activity.imageAdapter.notifyDataSetChanged();
    }
}
