package app.favorite;

import com.pelvolin.lovevideomaker.favourite.FavoriteDatabase;

import j1.x_2;

/**
 * Deletes every row whose `id` equals the bound value; a NULL binding matches nothing.
 */
public final class FavoriteDeleteQuery extends x_2 {
    public FavoriteDeleteQuery(FavoriteDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM favorite_table WHERE id = ?";
    }
}
