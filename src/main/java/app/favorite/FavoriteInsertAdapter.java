/*
 * Insert statement for FavoriteEntity, run by FavoriteDaoImpl.insert inside its transaction.
 * Parameters bind by position in the column order msg, id, id_uniuq, color_id, so the indexes in
 * bind must stay in step with createQuery.
 */
package app.favorite;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvolin.lovevideomaker.favourite.FavoriteDatabase;

/**
 * Binds a FavoriteEntity to the insert. text goes to `msg` and id
 * to `id`, as getAll reads them back.
 */
public final class FavoriteInsertAdapter extends EntityInsertionAdapter<FavoriteEntity> {
    public FavoriteInsertAdapter(FavoriteDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement db, FavoriteEntity entity) {
        String textValue = entity.text;
        if (textValue == null) {
            db.bindNull(1);
        } else {
            db.bindString(1, textValue);
        }
        String idValue = entity.id;
        if (idValue == null) {
            db.bindNull(2);
        } else {
            db.bindString(2, idValue);
        }
        // nullif(?, 0) turns a uniqueId of 0, the default for an entity built through its
        // constructor, into NULL, so a new entity does not store 0 in id_uniuq.
        db.bindLong(3, entity.uniqueId);
        db.bindLong(4, entity.colorId);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `favorite_table` (`msg`,`id`,`id_uniuq`,`color_id`) VALUES (?,?,nullif(?, 0),?)";
    }
}
