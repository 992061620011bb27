package app.favorite;

import android.database.Cursor;

import com.pelvolin.lovevideomaker.favourite.FavoriteDatabase;

import j1.q_2;
import j1.s_2;

import java.util.ArrayList;

public final class FavoriteDaoImpl implements FavoriteDao {
    public final q_2 database;
    public final FavoriteInsertAdapter insertAdapter;
    public final FavoriteDeleteQuery deleteQuery;

    public FavoriteDaoImpl(FavoriteDatabase favoriteDatabase) {
        this.database = favoriteDatabase;
        this.insertAdapter = new FavoriteInsertAdapter(favoriteDatabase);
        this.deleteQuery = new FavoriteDeleteQuery(favoriteDatabase);
    }

    @Override
    public final boolean exists(String id) {
        boolean found = true;
        s_2 query = s_2.T(1, "SELECT EXISTS (SELECT 1 FROM favorite_table WHERE id = ?)");
        // `id = NULL` is never true in SQL, so a null id reports false.
        if (id == null) {
            query.F(1);
        } else {
            query.f(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        boolean resultExists = false;
        Cursor cursor = c0.b_2.e(this.database, query, false);
        try {
            // SELECT EXISTS returns one row holding 0 or 1. The false default also covers an empty
            // cursor.
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    found = false;
                }
                resultExists = found;
            }
            return resultExists;
        } finally {
            cursor.close();
            // Releasing in finally runs even when reading throws.
            query.U();
        }
    }

    @Override
    public final void delete(String id) {
        this.database.assertNotSuspendingTransaction();
        n1.f_2 acquiredStatement = this.deleteQuery.acquire();
        if (id == null) {
            acquiredStatement.F(1);
        } else {
            acquiredStatement.f(1, id);
        }
        // The delete gets its own transaction. The statement is released after endTransaction,
        // even on failure.
        this.database.beginTransaction();
        try {
            acquiredStatement.i();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteQuery.release(acquiredStatement);
        }
    }

    @Override
    public final ArrayList getAll() {
        s_2 query = s_2.T(0, "SELECT * FROM favorite_table");
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = c0.b_2.e(this.database, query, false);
        try {
            int columnIndex = c0.a_2.c(cursor, "msg");
            int columnIndex2 = c0.a_2.c(cursor, "id");
            int columnIndex3 = c0.a_2.c(cursor, "id_uniuq");
            int columnIndex4 = c0.a_2.c(cursor, "color_id");
            // Capacity is sized from the row count.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String message;
                String favoriteId;
                if (cursor.isNull(columnIndex)) {
                    message = null;
                } else {
                    message = cursor.getString(columnIndex);
                }
                if (cursor.isNull(columnIndex2)) {
                    favoriteId = null;
                } else {
                    favoriteId = cursor.getString(columnIndex2);
                }
                // Constructor order is (message, colorId, favoriteId), so `id` lands in message
                // and `msg` in favoriteId, undoing the swap made on insert.
                FavoriteEntity favoriteEntity = new FavoriteEntity(favoriteId, cursor.getInt(columnIndex4), message);
                favoriteEntity.uniqueId = cursor.getInt(columnIndex3);
                arrayList.add(favoriteEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.U();
        }
    }

    @Override
    public final void insert(FavoriteEntity favoriteEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If the insert throws, the transaction is never marked successful, so endTransaction
            // rolls it back.
            this.insertAdapter.insert(favoriteEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
