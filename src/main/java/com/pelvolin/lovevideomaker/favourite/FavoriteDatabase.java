/*
 * Provides one shared Room database, named by DATABASE_NAME, through getInstance; Room builds the
 * concrete subclass, and that instance is reused for every later call.
 */
package com.pelvolin.lovevideomaker.favourite;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.favorite.FavoriteDao;

public abstract class FavoriteDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "ROMANTIC_LOVE_DATABASE";
    public static FavoriteDatabase instance;

    public abstract FavoriteDao getFavoriteDao();

    public static FavoriteDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoriteDatabase.class) {
                // Room derives the concrete class from FavoriteDatabase.class; main-thread queries
                // are enabled because the activity and adapter call the DAO straight from UI
                // callbacks.
                RoomDatabase.Builder<FavoriteDatabase> builder = Room.databaseBuilder(context, FavoriteDatabase.class, DATABASE_NAME);
                // allow queries on the main thread
                builder.allowMainThreadQueries();
                instance = builder.build();
            }
        }
        return instance;
    }

}
