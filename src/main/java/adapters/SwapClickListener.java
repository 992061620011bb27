/*
 * Removes one photo from the shared selection list. It first adjusts the current index, then flags
 * the images as changed, reports the removed item to the callback if one is set, and rebinds the
 * whole grid.
 */
package adapters;

import android.view.View;

import com.pelvolin.lovevideomaker.utils.MyApplication;

import models.PhotoItem;

public final class SwapClickListener implements View.OnClickListener {
    public final PhotoSwapAdapter adapter;
    public final int position;
    public final PhotoItem item;

    public SwapClickListener(PhotoSwapAdapter photoSwapAdapter, int position, PhotoItem photoItem) {
        adapter = photoSwapAdapter;
        this.position = position;
        item = photoItem;
    }

    @Override
    public final void onClick(View view) {
        // Clamps the index to at most the position before the removed one. Example: with current
        // index 4, removing position 2 gives min(4, 1) = 1; removing position 0 gives 0.
        adapter.app.currentImageIndex = Math.min(adapter.app.currentImageIndex, Math.max(0, position - 1));
        MyApplication.imagesChanged = true;
        adapter.app.removeSelectedImage(position);
        if (adapter.selectCallback != null) {
            adapter.selectCallback.onResult(item);
        }
        adapter.notifyDataSetChanged();
    }
}
