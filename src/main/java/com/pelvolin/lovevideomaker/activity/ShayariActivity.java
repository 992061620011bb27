/*
 * Lists shayari fetched over the network for a category whose title and colour come from the
 * launching intent. onCreate builds a vertical RecyclerView over a list it shares with the
 * adapter, then queues a request whose response and error listeners take over from the progress
 * wheel; without a connection the error view is shown at once. It also links to the favourites
 * screen and, once the ad container is laid out, loads a collapsible adaptive banner whose
 * lifecycle follows onPause, onResume and onDestroy.
 */
package com.pelvolin.lovevideomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import network.NetworkHelper;

import java.util.ArrayList;

import models.ShayariItem;

public class ShayariActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    public ShayariAdapter adapter;
    public RecyclerView recyclerView;
    public FrameLayout adContainer;
    public AdView adView;
    public TextView titleView, favouriteView;
    public String title;
    public int colorId;
    /**
     * Stays fav when the decryption in onCreate throws.
     */
    public String favouriteKey = "fav";
    /**
     * The adapter is built on this same list object, so later changes to it appear after a notify
     * call.
     */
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
            // Decrypts a stored string using the package name; any exception is logged and the
            // default key kept.
            favouriteKey = AesDecryptor.decrypt(getPackageName(), "2HACW4F6Uq4KZxx+7NR0vQ==");
        } catch (Exception e) {
            e.printStackTrace();
        }

        title = getIntent().getStringExtra("titleWISH");
        // Uses R.color.app_color when the caller gives no colorID.
        colorId = getIntent().getIntExtra("colorID", R.color.app_color);
        titleView.setText(title);

        recyclerView = findViewById(R.id.shayari_recycleview);
        // Tells the RecyclerView that item changes never alter its own size, so it can skip
        // relayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ShayariAdapter(ShayariActivity.this, title, colorId, shayariList);
        recyclerView.setAdapter(adapter);

        if (shayariList.isEmpty()) {
            shayariList.clear();
            String url = CropPhotoActivity.getSMS();
            try {
                // Shows the progress wheel and hides the error view until a listener reports the
                // result; a missing view only logs instead of crashing.
                findViewById(R.id.d_progress_wheel).setVisibility(View.VISIBLE);
                findViewById(R.id.d_error).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (NetworkHelper.isConnected(this)) {
                ShayariSearchRequest searchRequest = new ShayariSearchRequest(
                        ShayariActivity.this, url,
                        new ShayariResponseListener(this),
                        new ShayariErrorListener(this));
                // Queued on the shared application request queue; the response or error listener
                // runs when it completes or fails.
                MyApplication.requestQueue.add(searchRequest);
            } else {
                try {
                    findViewById(R.id.d_progress_wheel).setVisibility(View.GONE);
                    findViewById(R.id.d_error).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            adapter.notifyDataSetChanged();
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
        // Posting defers the work until the container has been laid out, so getWidth usually
        // returns its real width rather than 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new AdView(ShayariActivity.this);
                adView.setAdUnitId(getString(R.string.admob_banner_ad));
                adContainer.removeAllViews();
                adContainer.addView(adView);

                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                float adWidthPixels = adContainer.getWidth();
                // Falls back to the full screen width if the container still reports zero.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Converts pixels to dp for the adaptive size, e.g. 1080 px at density 2.75 gives
                // 392 dp.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ShayariActivity.this, adWidth);
                adView.setAdSize(adSize);

                Bundle extras = new Bundle();
                // Requests a collapsible banner anchored to the bottom edge.
                extras.putString("collapsible", "bottom");

                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                adView.loadAd(adRequest);
                adView.setAdListener(new ShayariAdListener(ShayariActivity.this));
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        // adView is created only in the posted runnable, so it can still be null in these
        // lifecycle calls.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
