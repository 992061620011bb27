/*
 * Shows the saved favourites in a vertical list backed by the Room database. onCreate binds the
 * views and caches the DAO, and every onResume rebuilds the adapter from a fresh getAll query, so
 * rows changed while the screen was away show up. The not-found panel is shown only when that
 * query returns no rows. All queries run on the main thread, which the database builder permits.
 */
package com.pelvolin.lovevideomaker.favourite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.favorite.FavoriteAdapterHolder;
import app.favorite.FavoriteDao;
import app.favorite.FavoriteEntity;
import app.favorite.FinishActivityClickListener;

import com.pelvolin.lovevideomaker.R;

import java.util.List;

public class FavoriteActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public FavoriteDao favoriteDao;

    public static final int DEFAULT_VALUE = 0x00000000;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        findViewById(R.id.dBack).setOnClickListener(new FinishActivityClickListener(this));

        recyclerView = findViewById(R.id.d_favourite_recycleview);

        // Same singleton instance that loadFavorites fetches again, so the adapter's DAO and the
        // listed rows come from one database.
        favoriteDao = FavoriteDatabase.getInstance(this).getFavoriteDao();
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadFavorites();
    }

    public final void loadFavorites() {
        FavoriteDatabase database = FavoriteDatabase.getInstance(getApplicationContext());
        List<FavoriteEntity> savedShayaris = database.getFavoriteDao().getAll();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ShayariAdapter adapter = new ShayariAdapter(this, favoriteDao, savedShayaris, new FavoriteAdapterHolder(this));
        recyclerView.setAdapter(adapter);

        LinearLayoutCompat notFoundView = findViewById(R.id.dNotFound);
        // An empty result shows the placeholder panel; otherwise GONE removes it from the layout.
        notFoundView.setVisibility(savedShayaris.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
