package app.favorite;

import com.pelvolin.lovevideomaker.favourite.FavoriteDatabase;

/**
 * Binds a FavoriteEntity to the insert. Fields map crosswise: favoriteId goes to `msg` and message
 * to `id`, and getAll swaps them back.
 */
public final class FavoriteInsertAdapter extends j1.e_2 {
    public FavoriteInsertAdapter(FavoriteDatabase database) {
        super(database);
    }

    @Override
    public final void bind(n1.f_2 db, Object obj) {
        FavoriteEntity entity = (FavoriteEntity) obj;
        // Indices are 1-based and follow the column order in createQuery.
        String strValue = entity.favoriteId;
        if (strValue == null) {
            db.F(1);
        } else {
            db.f(1, strValue);
        }
        String messageValue = entity.message;
        if (messageValue == null) {
            db.F(2);
        } else {
            db.f(2, messageValue);
        }
        // A uniqueId of 0 is turned into NULL by nullif in the SQL.
        db.q(3, entity.uniqueId);
        db.q(4, entity.colorId);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE: a row that conflicts on a unique key is replaced instead of the insert
        // failing.
        return "INSERT OR REPLACE INTO `favorite_table` (`msg`,`id`,`id_uniuq`,`color_id`) VALUES (?,?,nullif(?, 0),?)";
    }
}
