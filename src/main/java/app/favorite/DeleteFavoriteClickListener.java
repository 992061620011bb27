/*
 * Click handler that deletes the favorite at a fixed adapter position from the database by its id,
 * then has FavoriteActivity reload its list; position must still index adapter.items at click
 * time.
 */
package app.favorite;

import android.view.View;

import com.pelvolin.lovevideomaker.favourite.FavoriteActivity;
import com.pelvolin.lovevideomaker.favourite.FavoriteDatabase;
import com.pelvolin.lovevideomaker.favourite.ShayariAdapter;

public final class DeleteFavoriteClickListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        ShayariAdapter.Listener listener = adapter.listener;
        // The entity's id field holds the `id` column (see FavoriteDaoImpl.getAll), which is
        // what the delete matches on.
        String deletedId = adapter.items.get(position).id;
        // The adapter's listener must be a FavoriteAdapterHolder, or this cast throws
        // ClassCastException.
        FavoriteActivity activity = ((FavoriteAdapterHolder) listener).activity;
        // Every row with this id is removed, not just the one shown.
        FavoriteDatabase.getInstance(activity.getApplicationContext()).getFavoriteDao().delete(deletedId);
        activity.loadFavorites();
    }

    public DeleteFavoriteClickListener(ShayariAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
