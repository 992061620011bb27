/*
 * Click handler that passes the item text at its fixed position, with the adapter's activity, to
 * CategoryRegistry.shareOnWhatsApp.
 */
package adapters;

import android.view.View;

import app.media.CategoryRegistry;

public final class ShareItemListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final int position;

    public ShareItemListener(ShayariAdapter shayariAdapter, int position) {
        adapter = shayariAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The position is looked up when clicked, so it must still be within the range of items.
        CategoryRegistry.shareOnWhatsApp(adapter.activity,adapter.items.get(position).text);
    }
}
