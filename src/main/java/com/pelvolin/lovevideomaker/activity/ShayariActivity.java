package com.pelvolin.lovevideomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AesDecryptor;

import adapters.ShayariAdapter;

import app.callbacks.ShayariAdListener;
import app.callbacks.ShayariErrorListener;
import app.callbacks.ShayariResponseListener;
import app.callbacks.ShayariSearchRequest;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.favourite.FavoriteActivity;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import helpers.AppDirectories;

import e3.f_2;
import e3.g_2;
import e3.h_2;

import java.util.ArrayList;

import models.ShayariItem;

public class ShayariActivity extends g.g_2 {

    public static final int DEFAULT_CODE = 0;

    public ShayariAdapter adapter;
    public RecyclerView recyclerView;
    public FrameLayout adContainer;
    public h_2 adView;
    public TextView titleView, favouriteView;
    public String title;
    public int colorId;
    public String favouriteKey = "fav";
    public ArrayList<ShayariItem> shayariList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayari);
        ImageView backBtn = findViewById(R.id.dBack);
        titleView = findViewById(R.id.dTitle);
        favouriteView = findViewById(R.id.dFavourite);
        backBtn.setOnClickListener(view -> finish());

        try {
            // If decryption throws, favouriteKey keeps its default "fav".
            favouriteKey = AesDecryptor.decrypt(getPackageName(), "2HACW4F6Uq4KZxx+7NR0vQ==");
        } catch (Exception e) {
            e.printStackTrace();
        }

        title = getIntent().getStringExtra("titleWISH");
        // Falls back to R.color.app_color when no colour is passed.
        colorId = getIntent().getIntExtra("colorID", R.color.app_color);
        titleView.setText(title);

        recyclerView = findViewById(R.id.shayari_recycleview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ShayariAdapter(ShayariActivity.this, title, colorId, shayariList);
        recyclerView.setAdapter(adapter);

        // An empty list means data must be fetched; otherwise the adapter is only refreshed and
        // the spinner hidden.
        if (shayariList.isEmpty()) {
            shayariList.clear();
            String url = CropPhotoActivity.getSMS();
            try {
                findViewById(R.id.d_progress_wheel).setVisibility(View.VISIBLE);
                findViewById(R.id.d_error).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a network the request is never sent and the error view replaces the spinner.
            if (AppDirectories.isNetworkAvailable(this)) {
                ShayariSearchRequest searchRequest = new ShayariSearchRequest(
                        ShayariActivity.this, url,
                        new ShayariResponseListener(this),
                        new ShayariErrorListener(this));
                // Results and failures come back through ShayariResponseListener and
                // ShayariErrorListener.
                MyApplication.requestQueue.a(searchRequest);
            } else {
                try {
                    findViewById(R.id.d_progress_wheel).setVisibility(View.GONE);
                    findViewById(R.id.d_error).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            adapter.c();
            try {
                findViewById(R.id.d_progress_wheel).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        favouriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShayariActivity.this, FavoriteActivity.class);
                startActivity(intent);
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so the container has been laid out and getWidth returns its real size.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new h_2(ShayariActivity.this);
                adView.setAdUnitId(getString(R.string.admob_banner_ad));
                adContainer.removeAllViews();
                adContainer.addView(adView);

                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                float adWidthPixels = adContainer.getWidth();
                // Width is 0 if layout has not happened yet, so the full screen width is used
                // instead.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Converts pixels to dp for the adaptive size, truncating the result. For example,
                // 1080 px at density 2.75 gives 392 dp.
                int adWidth = (int) (adWidthPixels / density);
                g_2 adSize = g_2.a(ShayariActivity.this, adWidth);
                adView.setAdSize(adSize);

                Bundle extras = new Bundle();
                // Asks for a collapsible banner anchored to the bottom edge.
                extras.putString("collapsible", "bottom");

                f_2.a_2 adRequestBuilder = new f_2.a_2();
                adRequestBuilder.a(extras);
                f_2 adRequest = new f_2(adRequestBuilder);
                adView.b(adRequest);
                adView.setAdListener(new ShayariAdListener(ShayariActivity.this));
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        // adView stays null until the posted runnable runs, so every lifecycle call checks for it
        // first.
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.a();
        }
    }
}
