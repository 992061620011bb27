package app.favorite;

/**
 * Row of favorite_table. id holds the `id` column and text holds `msg`; see
 * FavoriteDaoImpl.
 */
public final class FavoriteEntity {
    public int uniqueId;
    public String id;
    public int colorId;
    public String text;

    public FavoriteEntity(String id, int colorId, String text) {
        this.id = id;
        this.colorId = colorId;
        this.text = text;
    }
}
