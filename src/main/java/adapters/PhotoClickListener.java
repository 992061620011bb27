/*
 * Handles a tap on a photo cell. When StartActivity.useSingleImage is true, it adds the photo to
 * MyApplication.selectedImages, raises its count, redraws that cell and reports the photo.
 * Otherwise, it only records the position and reports the photo.
 */
package adapters;

import android.view.View;
import android.widget.Toast;

import com.pelvolin.lovevideomaker.activity.StartActivity;

import models.PhotoItem;

public final class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;
    public final int position;
    public final PhotoItem item;
    public final PhotoAdapter.PhotoViewHolder holder;

    public PhotoClickListener(PhotoAdapter photoAdapter, int position, PhotoAdapter.PhotoViewHolder holder, PhotoItem item) {
        adapter = photoAdapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (StartActivity.useSingleImage) {
            // Set before the drawable check, so it is recorded even when the image is refused.
            adapter.selectedPosition = position;

            // No drawable means Glide has not produced an image for this cell, so the photo is not
            // added.
            if (holder.thumbView.getDrawable() == null) {
                Toast.makeText(adapter.application, "Image currpted or not support.", Toast.LENGTH_LONG).show();
                return;
            }

            // The same photo may be added more than once; selectCount tracks how many times.
            adapter.application.selectedImages.add(item);
            item.selectCount++;

            // Only this cell is rebound, to show its new count.
            adapter.notifyItemChanged(position);

            if (adapter.listener != null)
                adapter.listener.onResult(item);

        } else {
            adapter.selectedPosition = position;

            if (adapter.listener != null)
                adapter.listener.onResult(item);
        }
    }
}
