package com.pelvolin.lovevideomaker.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import adapters.EffectDownloadAdapter;

import app.callbacks.CropPhotoAdListener;
import app.callbacks.CropPhotoDataResponseListener;
import app.callbacks.CropPhotoNativeAdListener;
import app.callbacks.CropPhotoRequest;
import app.callbacks.CropResultListener;
import app.callbacks.DefaultErrorListener;

import network.NetworkHelper;

import g6.q_2;

import java.util.ArrayList;

import l3.c3_2;
import l3.d3_2;
import l3.g0_2;
import l3.j_2;
import l3.n_2;
import l3.p_2;
import l3.u3_2;

import m4.i40;
import m4.ka0;
import m4.kv0;
import m4.r10;

import model.VideoTemplate;

/**
 * Screen that requests data for a list and loads a native ad. The request only goes out when a
 * network connection is present.
 */
public class CropPhotoActivity extends g.g_2 {
    public static final int DEFAULT_VALUE;
    public EffectDownloadAdapter adapter;
    public CropPhotoActivity currentActivity;
    public ProgressDialog progressDialog;
    public LinearLayout dataFoundLayout;
    public RecyclerView recyclerView;
    public ArrayList<VideoTemplate> items;
    public kv0 adLoader;
    public s3.b_2 adView;

    static {
        // The native library must be loaded before getContext() is called in onCreate, or that
        // call fails with UnsatisfiedLinkError.
        DEFAULT_VALUE = 0;
        System.loadLibrary("mediacore");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_theme);
        currentActivity = this;

        dataFoundLayout = (LinearLayout) findViewById(R.id.dDatafound);
        recyclerView = (RecyclerView) findViewById(R.id.dDataListRecyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(1, 1));
        progressDialog = new ProgressDialog(currentActivity);

        progressDialog.setMessage("Please wait...");
        // Offline, no request is queued and the progress dialog is never shown, so the list stays
        // empty.
        if (NetworkHelper.isConnected(currentActivity)) {
            progressDialog.show();
            // The second argument comes from the native getContext(), not from a Context.
            CropPhotoRequest jsonReq = new CropPhotoRequest(currentActivity, getContext(), new CropPhotoDataResponseListener(currentActivity), new DefaultErrorListener());
            MyApplication.requestQueue.add(jsonReq);
        }

        ((ImageView) findViewById(R.id.dBack)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Build the native ad loader; failures to register listeners are only logged
        String adUnitId = getString(R.string.admob_native_ad);
        n_2 adClientFactory = p_2.f.b;
        r10 adapterCreator = new r10();
        g0_2 adLoaderBuilder = (g0_2) new j_2(adClientFactory, this, adUnitId, adapterCreator).d(this, false);
        CropPhotoNativeAdListener nativeAdListener = new CropPhotoNativeAdListener(this);
        // Each registration has its own try so that a failure in one still lets the other listener
        // be registered.
        try {
            adLoaderBuilder.c4(new i40(nativeAdListener));
        } catch (RemoteException e) {
            ka0.g(5);
        }
        CropPhotoAdListener adListener = new CropPhotoAdListener(this);
        try {
            adLoaderBuilder.x4(new u3_2(adListener));
        } catch (RemoteException e) {
            ka0.g(5);
        }
        e3.e_2 loader;
        // If building the loader fails, a loader around an empty d3_2 is used instead, so the
        // request below still runs on a non-null loader.
        try {
            loader = new e3.e_2(this, adLoaderBuilder.a());
        } catch (RemoteException e) {
            ka0.g(6);
            d3_2 emptyLoader = new d3_2();
            loader = new e3.e_2(this, new c3_2(emptyLoader));
        }
        e3.f_2.a_2 requestBuilder = new e3.f_2.a_2();
        loader.a(new e3.f_2(requestBuilder));
        // The component is named by a string, so moving or renaming that class is not caught at
        // compile time.
        q_2.a(getPackageManager(),
                new ComponentName(getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
                1);

        // Prefer the application context so kv0 does not hold this activity. Fall back to the
        // activity only when none is available.
        Context mContext = getApplicationContext();
        if (mContext == null) {
            mContext = this;
        }
        adLoader = new kv0(new i6.g_2(mContext));
        adLoader.b().b(new CropResultListener(currentActivity));
    }

    public static native String getBaseContextData();

    public static native String getSMS();

    public native String getContext();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adView is null unless an ad was assigned, so there is nothing to release then.
        if (adView != null) {
            adView.a();
        }
    }
}
