package com.pelvolin.lovevideomaker.favourite;

import android.content.Context;

import app.favorite.FavoriteDao;

import d8.o_2;

import j1.q_2;

public abstract class FavoriteDatabase extends q_2 {

    public static final String DATABASE_NAME = "ROMANTIC_LOVE_DATABASE";
    public static FavoriteDatabase instance;

    public abstract FavoriteDao getFavoriteDao();

    /**
     * Only the first call builds the shared instance. Later calls return it and ignore their
     * context argument.
     */
    public static FavoriteDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoriteDatabase.class) {
                q_2.a_2 builder = o_2.a(context, FavoriteDatabase.class, DATABASE_NAME);
                // allow queries on the main thread
                builder.j = true;
                instance = (FavoriteDatabase) builder.b();
            }
        }
        return instance;
    }

}
