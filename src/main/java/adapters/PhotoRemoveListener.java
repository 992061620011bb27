/*
 * Removes a photo from the app's selected images on a tap, reports it through the adapter's
 * selectCallback, and rebinds the list. When the screen was opened from preview, it also pulls the
 * current image index back and warns once three or fewer images remain.
 */
package adapters;

import android.view.View;
import android.widget.Toast;

import models.PhotoItem;

public final class PhotoRemoveListener implements View.OnClickListener {
    public final PhotoSelectAdapter adapter;
    public final PhotoItem item;
    public final int position;

    public PhotoRemoveListener(PhotoSelectAdapter photoSelectAdapter, int position, PhotoItem item) {
        adapter = photoSelectAdapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.isFromPreview) {
            // Keeps the index at most one before the removed position, and never below 0. For
            // example, current 5 with position 3 removed gives min(5, 2) = 2.
            adapter.app.currentImageIndex = Math.min(adapter.app.currentImageIndex, Math.max(0, position-1));
        }

        adapter.app.removeSelectedImage(position);
        if (adapter.selectCallback != null)
            adapter.selectCallback.onResult(item);

        // Checked after removal, so it counts the images that remain.
        if (adapter.app.selectedImages.size() <= 3 && adapter.activity.isFromPreview) {
            Toast.makeText(adapter.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
        }

        // A full refresh because removal shifts every later position, and listeners on those cells
        // still hold their old positions.
        adapter.notifyDataSetChanged();
    }
}
