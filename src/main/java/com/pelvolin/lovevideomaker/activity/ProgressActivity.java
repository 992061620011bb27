/*
 * Shows a progress screen while a video is built and, after showSavedState, a button that opens
 * the finished video in VideoEffectActivity. A native ad is requested in onCreate, and its
 * listeners receive this activity. While resumed, the activity registers itself as
 * MyApplication.currentActivity and clears that on destroy. Unless the "VideoMaker" extra is true,
 * onCreate makes sure an output folder named after the app exists on external storage.
 */
package com.pelvolin.lovevideomaker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.progressbar.CircleProgressBar;
import com.pelvolin.lovevideomaker.service.CreateVideoService;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import app.callbacks.ProgressAdListener;
import app.callbacks.ProgressNativeAdListener;
import app.media.ActivityLauncher;

import java.io.File;

import listeners.ProgressCallback;

public class ProgressActivity extends AppCompatActivity implements ProgressCallback {
    /**
     * Destroyed in onDestroy when non-null; it is not assigned anywhere in this class.
     */
    public NativeAd nativeAd;
    public File savedDir;
    public MyApplication app;
    public CircleProgressBar progressBar;
    public TextView progressText;
    public LinearLayoutCompat watchVideoLayout;
    public TextView saveLabel;
    /**
     * Read when the watch button is clicked, not when the listener is attached, so it must be set
     * by then.
     */
    public String videoPath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        app = MyApplication.instance;
        Bundle bundle = getIntent().getExtras();
        progressText = findViewById(R.id.tvProgress);
        progressBar = findViewById(R.id.waveProgressbar);
        watchVideoLayout = findViewById(R.id.playWatchVideo);
        saveLabel = findViewById(R.id.saveLable);

        // Build the native ad loader with its listeners and request an ad
        String adUnitId = getString(R.string.admob_native_ad);
        // The ad unit ID comes from resources; ProgressNativeAdListener gets the loaded ad and
        // ProgressAdListener gets load events, both bound to this activity.
        new AdLoader.Builder(this, adUnitId).forNativeAd(new ProgressNativeAdListener(this))
                .withAdListener(new ProgressAdListener(this)).build().loadAd(new AdRequest.Builder().build());


        // A true "VideoMaker" extra skips all setup below; a missing extra counts as false.
        // getExtras is dereferenced directly, so the intent must carry extras.
        if(bundle.getBoolean("VideoMaker",false)){

        }else {

            int pos = bundle.getInt("pos", 0);
            // mkdirs builds any missing parent folders too; its return value is ignored.
            savedDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
            if (!savedDir.exists()) {
                savedDir.mkdirs();
            }
        }


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Clearing the reference on destroy matches the assignment in onResume.
            this.app.currentActivity = null;
            // Exceptions from this check or from the reference update are printed and do not stop
            // the native ad from being destroyed below.
            if (MyApplication.isServiceRunning(this, CreateVideoService.class)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nativeAd != null)
            nativeAd.destroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            this.app.currentActivity = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hides the progress bar, shows the watch layout and the saved message, and sets a click
     * listener that opens the video at videoPath.
     */
    public final void showSavedState() {
        progressBar.setVisibility(View.GONE);
        watchVideoLayout.setVisibility(View.VISIBLE);
        saveLabel.setText("Your Video Saved Successfully");
        watchVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartActivity.pickingVideo is set before the launch.
                StartActivity.pickingVideo = Boolean.TRUE;
                Intent intent = new Intent(ProgressActivity.this, VideoEffectActivity.class);
                intent.putExtra("path", videoPath);
                try {
                    // The progress bar is the view handed to the reveal launch; if no activity
                    // matches, a short toast is shown instead.
                    ActivityLauncher.startActivityWithReveal(progressBar, intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(progressBar.getContext(), R.string.applicatoin_not_found, Toast.LENGTH_SHORT).show();
                }
                // The activity finishes whether or not the launch succeeded.
                finish();
            }
        });

    }

    @Override
    public final void onBackPressed() {

        // The toast uses the application context, so it stays visible after this activity
        // finishes.
        Toast.makeText(this.app, "Back Key Disable", Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public final void onStop() {
        super.onStop();
    }



}
