/*
 * Toggles whether one item is a favourite. The key is folderPath followed by the item's id. If the
 * FavoriteDao already has that key, the entry is deleted; otherwise it is inserted with the
 * adapter's backgroundRes and the item text. The holder's icon is then switched to match.
 */
package adapters;

import android.view.View;

import app.favorite.FavoriteEntity;

import com.pelvolin.lovevideomaker.R;

public final class FavoriteClickListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final int position;
    public final ShayariAdapter.ShayariViewHolder holder;

    public FavoriteClickListener(ShayariAdapter shayariAdapter, int position, ShayariAdapter.ShayariViewHolder holder) {
        adapter = shayariAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // ShayariAdapter builds the key the same way when binding, so its icon agrees with this
        // toggle; for example, folderPath "x/" and id 7 give "x/7".
        if (adapter.favoriteDao.exists(adapter.folderPath + adapter.items.get(position).id)) {
            adapter.favoriteDao.delete(adapter.folderPath + adapter.items.get(position).id);
            holder.favIcon.setImageResource(R.drawable.ic_unfill);
        } else {
            adapter.favoriteDao.insert(new FavoriteEntity(adapter.folderPath + adapter.items.get(position).id,
                    adapter.backgroundRes, adapter.items.get(position).text));
            holder.favIcon.setImageResource(R.drawable.ic_fill);
        }
    }
}
