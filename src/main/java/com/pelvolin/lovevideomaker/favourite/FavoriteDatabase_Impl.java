/*
 * Implements the favourites database on SQLite through Room. createOpenHelper supplies the
 * callbacks that create, drop, open and validate favorite_table at schema version 1, and
 * createInvalidationTracker registers that same table for change notifications. getFavoriteDao
 * lazily builds one FavoriteDaoImpl per database object and returns it on every later call.
 * clearAllTables deletes all rows inside a transaction and then compacts the file. No type
 * converters, auto-migration specs or auto-migrations are declared.
 */
package com.pelvolin.lovevideomaker.favourite;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.favorite.FavoriteDao;
import app.favorite.FavoriteDaoImpl;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class FavoriteDatabase_Impl extends FavoriteDatabase {
    /**
     * Volatile so that a DAO published under the lock in getFavoriteDao is seen fully built by
     * threads that read it without locking.
     */
    public volatile FavoriteDaoImpl _favoriteDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version; RoomOpenHelper compares the two hash
        // strings at the end with the hash stored in room_master_table to tell whether the on-disk
        // schema matches this code.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(0x00000001) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // id_uniuq is the autoincrement row key; msg and id are nullable text, and
                // color_id must be given on every insert.
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_table` (`msg` TEXT, `id` TEXT, `id_uniuq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `color_id` INTEGER NOT NULL)");
                // Makes msg unique: a second favourite with the same text fails the index, though
                // SQLite still allows several rows whose msg is NULL.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_table_msg` ON `favorite_table` (`msg`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3a363e67032a4af837d6a685c4886dc')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // Runs on destructive migration; every registered callback is told only after the
                // table is gone.
                db.execSQL("DROP TABLE IF EXISTS `favorite_table`");
                if (mCallbacks != null) {
                    for (int _i = 0x00000000, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0x00000000, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored and the invalidation tracker is set up before user
                // callbacks run, so those callbacks can already query and observe.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0x00000000, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each column's arguments are name, SQL type, not-null flag, position in the
                // primary key (0 for none), default value and origin; the expected table must
                // match the one read from disk field by field.
                final HashMap<String, TableInfo.Column> _columnsFavoriteTable = new HashMap<String, TableInfo.Column>(0x00000004);
                _columnsFavoriteTable.put("msg", new TableInfo.Column("msg", "TEXT", false, 0x00000000, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavoriteTable.put("id", new TableInfo.Column("id", "TEXT", false, 0x00000000, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavoriteTable.put("id_uniuq", new TableInfo.Column("id_uniuq", "INTEGER", true, 0x00000001, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavoriteTable.put("color_id", new TableInfo.Column("color_id", "INTEGER", true, 0x00000000, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet _foreignKeysFavoriteTable = new HashSet(0x00000000);
                final HashSet<TableInfo.Index> _indicesFavoriteTable = new HashSet<TableInfo.Index>(0x00000001);
                _indicesFavoriteTable.add(new TableInfo.Index("index_favorite_table_msg", true, Arrays.asList("msg"), Arrays.asList("ASC")));
                final TableInfo _infoFavoriteTable = new TableInfo("favorite_table", _columnsFavoriteTable, _foreignKeysFavoriteTable, _indicesFavoriteTable);
                final TableInfo _existingFavoriteTable = TableInfo.read(db, "favorite_table");
                if (!_infoFavoriteTable.equals(_existingFavoriteTable)) {
                    // An invalid result stops Room from opening the database, and this message
                    // shows the expected and found layouts.
                    return new RoomOpenHelper.ValidationResult(false, "favorite_table(com.pelvolin.lovevideomaker.favourite.FavoriteModel).\n"
                            + " Expected:\n" + _infoFavoriteTable + "\n"
                            + " Found:\n" + _existingFavoriteTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c3a363e67032a4af837d6a685c4886dc", "e1b0a832eeff6051c2d9b0b3787cdffa");
        final Context _context = configuration.context;
        Intrinsics.checkNotNullParameter(_context, "context");
        final String _name = configuration.name;
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so the tracker watches only favorite_table and
        // notifies observers when it changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0x00000000);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0x00000000);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorite_table");
    }

    @Override
    public final void clearAllTables() {
        // Room's main-thread guard: the delete, checkpoint and VACUUM below can take long on a
        // large file.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete commits or rolls back as one unit; endTransaction in the finally block
            // closes the transaction even when execSQL throws.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `favorite_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint first moves logged pages into the main file, so VACUUM can
            // reclaim the freed space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it runs only when no outer
            // transaction, such as one begun by a caller, is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // An empty list records that FavoriteDao needs no type converters.
        _typeConvertersMap.put(FavoriteDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    @Override
    public final FavoriteDao getFavoriteDao() {
        // Lock-free fast path once the DAO exists; the check repeats inside the lock, so only one
        // FavoriteDaoImpl is ever made per database object.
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
