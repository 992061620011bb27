/*
 * Shows a one-column list screen that fills itself from a network request, and also loads a native
 * ad and asks for a review flow. At class load the static block loads the "mediacore" native
 * library, which backs the three native methods, including the getContext() value that onCreate
 * passes into the request. onCreate queues the request on the shared MyApplication.requestQueue
 * only when a connection is present, and shows a progress dialog first. Responses go to
 * CropPhotoDataResponseListener and errors to DefaultErrorListener. The nativeAd field is
 * destroyed in onDestroy if it has been set.
 */
package com.pelvolin.lovevideomaker.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import adapters.EffectDownloadAdapter;

import app.callbacks.CropPhotoAdListener;
import app.callbacks.CropPhotoDataResponseListener;
import app.callbacks.CropPhotoNativeAdListener;
import app.callbacks.CropPhotoRequest;
import app.callbacks.CropReviewInfoListener;
import app.callbacks.DefaultErrorListener;

import network.NetworkHelper;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;

import model.VideoTemplate;

public class CropPhotoActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE;
    public EffectDownloadAdapter adapter;
    public CropPhotoActivity currentActivity;
    public ProgressDialog progressDialog;
    public LinearLayout dataFoundLayout;
    public RecyclerView recyclerView;
    public ArrayList<VideoTemplate> items;
    public ReviewManager reviewManager;
    public NativeAd nativeAd;

    static {
        DEFAULT_VALUE = 0;
        // If the library cannot be found, class initialisation fails, so the activity never
        // reaches onCreate and no native method is called unloaded.
        System.loadLibrary("mediacore");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_theme);
        currentActivity = this;

        dataFoundLayout = findViewById(R.id.dDatafound);
        recyclerView = findViewById(R.id.dDataListRecyclerview);
        // A grid with a span count of 1 in vertical orientation lays items out as a single-column
        // list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
        progressDialog = new ProgressDialog(currentActivity);

        progressDialog.setMessage("Please wait...");
        // When offline, nothing is requested and the progress dialog is never shown.
        if (NetworkHelper.isConnected(currentActivity)) {
            progressDialog.show();
            // The request receives this activity, the native getContext() string and the two
            // listeners; the response listener also gets this activity.
            CropPhotoRequest request = new CropPhotoRequest(currentActivity, getContext(), new CropPhotoDataResponseListener(currentActivity), new DefaultErrorListener());
            MyApplication.requestQueue.add(request);
        }

        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Build the native ad loader
        String adUnitId = getString(R.string.admob_native_ad);
        CropPhotoNativeAdListener nativeAdListener = new CropPhotoNativeAdListener(this);
        CropPhotoAdListener adListener = new CropPhotoAdListener(this);
        // One loader carries both the native-ad listener and the general ad listener, and loadAd
        // starts the request at once.
        AdLoader loader = new AdLoader.Builder(this, adUnitId).forNativeAd(nativeAdListener).withAdListener(adListener).build();
        loader.loadAd(new AdRequest.Builder().build());

        reviewManager = ReviewManagerFactory.create(this);
        // The review request starts as soon as the screen is created, and its completion goes to
        // CropReviewInfoListener with this activity.
        reviewManager.requestReviewFlow().addOnCompleteListener(new CropReviewInfoListener(currentActivity));
    }

    /**
     * Implemented in the mediacore library that the static block loads.
     */
    public static native String getBaseContextData();

    public static native String getSMS();

    public native String getContext();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // nativeAd is null unless an ad was assigned, so there is nothing to release then.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
