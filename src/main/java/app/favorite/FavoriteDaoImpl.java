/*
 * Data access for favorite_table, written directly against a RoomDatabase. The reads, exists and
 * getAll, acquire a pooled RoomSQLiteQuery, run it through DBUtil.query, and close the cursor and
 * release the query in finally. The writes, delete and insert, run inside a transaction that is
 * marked successful only if the statement finishes without throwing, so otherwise endTransaction
 * rolls back. Each method calls assertNotSuspendingTransaction before querying or starting a
 * transaction. Lookups match on the string id column; id_uniuq is a separate integer column.
 */
package app.favorite;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelvolin.lovevideomaker.favourite.FavoriteDatabase;

import java.util.ArrayList;

public final class FavoriteDaoImpl implements FavoriteDao {
    public final RoomDatabase database;
    public final FavoriteInsertAdapter insertAdapter;
    public final FavoriteDeleteQuery deleteQuery;

    public FavoriteDaoImpl(FavoriteDatabase favoriteDatabase) {
        this.database = favoriteDatabase;
        this.insertAdapter = new FavoriteInsertAdapter(favoriteDatabase);
        this.deleteQuery = new FavoriteDeleteQuery(favoriteDatabase);
    }

    @Override
    public final boolean exists(String id) {
        // found starts true and resultExists false, so a cursor with no row returns false;
        // otherwise the single EXISTS value decides, with 0 giving false and anything else true.
        boolean found = true;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM favorite_table WHERE id = ?)", 1);
        // In SQL, id = NULL never matches, so exists(null) returns false and delete(null) removes
        // nothing.
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        boolean resultExists = false;
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    found = false;
                }
                resultExists = found;
            }
            return resultExists;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void delete(String id) {
        this.database.assertNotSuspendingTransaction();
        // FavoriteDeleteQuery pools this statement; releasing it in finally returns it even when
        // the update throws.
        SupportSQLiteStatement statement = this.deleteQuery.acquire();
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteQuery.release(statement);
        }
    }

    @Override
    public final ArrayList getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM favorite_table", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            // Each lookup throws if its column is missing, before any row is read.
            int msgColumn = CursorUtil.getColumnIndexOrThrow(cursor, "msg");
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int uniqueIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id_uniuq");
            int colorIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "color_id");
            // An empty table yields an empty list, never null.
            ArrayList favorites = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String text;
                String id;
                if (cursor.isNull(msgColumn)) {
                    text = null;
                } else {
                    text = cursor.getString(msgColumn);
                }
                if (cursor.isNull(idColumn)) {
                    id = null;
                } else {
                    id = cursor.getString(idColumn);
                }
                // Constructor order is (id, colorId, text), so `id` lands in id
                // and `msg` in text, as they were inserted.
                FavoriteEntity favoriteEntity = new FavoriteEntity(id, cursor.getInt(colorIdColumn), text);
                // Set after construction because the constructor does not take id_uniuq.
                favoriteEntity.uniqueId = cursor.getInt(uniqueIdColumn);
                favorites.add(favoriteEntity);
            }
            return favorites;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insert(FavoriteEntity favoriteEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs FavoriteInsertAdapter's INSERT OR REPLACE, so a row that collides on a unique
            // key is overwritten instead of failing.
            this.insertAdapter.insert(favoriteEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
