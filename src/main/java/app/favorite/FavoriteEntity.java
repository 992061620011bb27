package app.favorite;

/**
 * Row of favorite_table. message holds the `id` column and favoriteId holds `msg`; see
 * FavoriteDaoImpl.
 */
public final class FavoriteEntity {
    public int uniqueId;
    public String message;
    public int colorId;
    public String favoriteId;

    public FavoriteEntity(String message, int colorId, String favoriteId) {
        this.message = message;
        this.colorId = colorId;
        this.favoriteId = favoriteId;
    }
}
