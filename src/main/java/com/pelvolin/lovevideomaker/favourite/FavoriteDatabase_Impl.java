package com.pelvolin.lovevideomaker.favourite;

import android.content.Context;

import app.favorite.FavoriteDao;
import app.favorite.FavoriteDaoImpl;

import j1.i_2;
import j1.r;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class FavoriteDatabase_Impl extends FavoriteDatabase {
    public volatile FavoriteDaoImpl _favoriteDao;

    @Override
    public final n1.c_2 createOpenHelper(final j1.c_2 configuration) {
        final r _openCallback = new r(configuration, new r.a_2(0x00000001) {
            @Override
            public final void createAllTables(n1.b_2 db) {
                db.e("CREATE TABLE IF NOT EXISTS `favorite_table` (`msg` TEXT, `id` TEXT, `id_uniuq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `color_id` INTEGER NOT NULL)");
                // The unique index lets a given msg text be stored only once. SQLite still allows
                // several rows whose msg is NULL.
                db.e("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_table_msg` ON `favorite_table` (`msg`)");
                db.e("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity hash must stay identical to the first hash argument passed to the
                // callback below.
                db.e("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3a363e67032a4af837d6a685c4886dc')");
            }

            @Override
            public final void dropAllTables(n1.b_2 db) {
                db.e("DROP TABLE IF EXISTS `favorite_table`");
                // The callback list may be null, so every loop over it is guarded.
                if (mCallbacks != null) {
                    for (int _i = 0x00000000, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public final void onCreate(n1.b_2 db) {
                if (mCallbacks != null) {
                    for (int _i = 0x00000000, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public final void onOpen(n1.b_2 db) {
                // The database is stored and the tracker initialised before the registered
                // callbacks run, so those callbacks see a usable instance.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0x00000000, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public final void onPreMigrate(n1.b_2 db) {
                c0.b_2.b(db);
            }

            @Override
            public final void onPostMigrate(n1.b_2 db) {
            }

            @Override
            public final r.b_2 onValidateSchema(n1.b_2 db) {
                final HashMap<String, l1.b_2.a_2> _columnsFavoriteTable = new HashMap<String, l1.b_2.a_2>(0x00000004);
                // These descriptors must match the CREATE TABLE above. The final flag is true
                // exactly for the NOT NULL columns, id_uniuq and color_id.
                _columnsFavoriteTable.put("msg", new l1.b_2.a_2(0x00000000, 0x00000001, "msg", "TEXT", null, false));
                _columnsFavoriteTable.put("id", new l1.b_2.a_2(0x00000000, 0x00000001, "id", "TEXT", null, false));
                _columnsFavoriteTable.put("id_uniuq", new l1.b_2.a_2(0x00000001, 0x00000001, "id_uniuq", "INTEGER", null, true));
                _columnsFavoriteTable.put("color_id", new l1.b_2.a_2(0x00000000, 0x00000001, "color_id", "INTEGER", null, true));
                final HashSet _foreignKeysFavoriteTable = new HashSet(0x00000000);
                final HashSet<l1.b_2.d_2> _indicesFavoriteTable = new HashSet<l1.b_2.d_2>(0x00000001);
                _indicesFavoriteTable.add(new l1.b_2.d_2("index_favorite_table_msg", true, Arrays.asList("msg"), Arrays.asList("ASC")));
                final l1.b_2 _infoFavoriteTable = new l1.b_2("favorite_table", _columnsFavoriteTable, _foreignKeysFavoriteTable, _indicesFavoriteTable);
                final l1.b_2 _existingFavoriteTable = l1.b_2.a(db, "favorite_table");
                // Any mismatch in columns, foreign keys or the msg index fails validation. The
                // result reports both the expected and the found description.
                if (!_infoFavoriteTable.equals(_existingFavoriteTable)) {
                    return new r.b_2("favorite_table(com.pelvolin.lovevideomaker.favourite.FavoriteModel).\n"
                            + " Expected:\n" + _infoFavoriteTable + "\n"
                            + " Found:\n" + _existingFavoriteTable, false);
                }
                return new r.b_2(null, true);
            }
        }, "c3a363e67032a4af837d6a685c4886dc", "e1b0a832eeff6051c2d9b0b3787cdffa");
        final Context _context = configuration.a;
        v7.d_2.f("context", _context);
        final String _name = configuration.b;
        final n1.c_2.b_2 _sqliteConfig = new n1.c_2.b_2(_context, _name, _openCallback, false);
        final n1.c_2 _helper = configuration.c.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final i_2 createInvalidationTracker() {
        // There are no shadow tables or views, so favorite_table is the only tracked table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0x00000000);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0x00000000);
        return new i_2(this, _shadowTablesMap, _viewTables, "favorite_table");
    }

    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        final n1.b_2 _db = super.getOpenHelper().y();
        try {
            super.beginTransaction();
            _db.e("DELETE FROM `favorite_table`");
            super.setTransactionSuccessful();
        } finally {
            // These steps sit in finally, so they run even when the DELETE throws. They come after
            // endTransaction because SQLite rejects VACUUM inside an open transaction.
            super.endTransaction();
            // Only the side effect of the checkpoint is wanted, so its cursor is closed at once.
            _db.z("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.J()) {
                _db.e("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FavoriteDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<k1.a_2> getAutoMigrations(
            final Map<Class<Object>, Object> autoMigrationSpecs) {
        // No auto-migrations are declared, so this list is always empty.
        final List<k1.a_2> _autoMigrations = Arrays.asList(new k1.a_2[0]);
        return _autoMigrations;
    }

    @Override
    public final FavoriteDao getFavoriteDao() {
        // The field is volatile and re-checked under the lock, so concurrent callers share one DAO
        // and never see a half-built one.
        if (_favoriteDao != null) {
            return _favoriteDao;
        } else {
            synchronized(this) {
                if(_favoriteDao == null) {
                    _favoriteDao = new FavoriteDaoImpl(this);
                }
                return _favoriteDao;
            }
        }
    }
}
