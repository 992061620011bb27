/*
 * Click handler that passes the text of the item at a fixed list position, together with the
 * adapter's activity, to CategoryRegistry.copyText.
 */
package adapters;

import android.view.View;

import app.media.CategoryRegistry;

public final class CopyItemListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final int position;

    public CopyItemListener(ShayariAdapter shayariAdapter, int position) {
        adapter = shayariAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The item is read when clicked, so it is whatever the list holds at that index at that
        // moment.
        CategoryRegistry.copyText(adapter.activity, adapter.items.get(position).text);
    }
}
