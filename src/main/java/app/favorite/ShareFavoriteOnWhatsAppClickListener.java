/*
 * Click handler that passes one favorite's stored text, fixed when the listener is built, with the
 * adapter's activity to CategoryRegistry's share helper; text edited in the edit dialog is not
 * what gets shared.
 */
package app.favorite;

import android.view.View;

import app.media.CategoryRegistry;
import com.pelvolin.lovevideomaker.favourite.ShayariAdapter;

public final class ShareFavoriteOnWhatsAppClickListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final FavoriteEntity item;

    public ShareFavoriteOnWhatsAppClickListener(ShayariAdapter adapter, FavoriteEntity item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // text carries the stored `msg` column text.
        CategoryRegistry.shareOnWhatsApp(adapter.activity, item.text);
    }
}
