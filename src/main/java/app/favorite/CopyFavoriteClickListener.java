/*
 * Click handler that passes one favorite's stored text, fixed when the listener is built, with the
 * adapter's activity to CategoryRegistry.copyText; edits made in the edit dialog do not change it.
 */
package app.favorite;

import android.view.View;

import app.media.CategoryRegistry;
import com.pelvolin.lovevideomaker.favourite.ShayariAdapter;

public final class CopyFavoriteClickListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final FavoriteEntity item;

    public CopyFavoriteClickListener(ShayariAdapter adapter, FavoriteEntity item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // text holds the stored `msg` column text.
        CategoryRegistry.copyText(adapter.activity, item.text);
    }
}
