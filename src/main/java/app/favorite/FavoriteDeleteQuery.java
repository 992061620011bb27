/*
 * Shared, reusable statement that deletes every favorite_table row whose id equals its single
 * bound argument; FavoriteDaoImpl.delete binds and releases it.
 */
package app.favorite;

import com.pelvolin.lovevideomaker.favourite.FavoriteDatabase;

import androidx.room.SharedSQLiteStatement;

public final class FavoriteDeleteQuery extends SharedSQLiteStatement {
    public FavoriteDeleteQuery(FavoriteDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM favorite_table WHERE id = ?";
    }
}
