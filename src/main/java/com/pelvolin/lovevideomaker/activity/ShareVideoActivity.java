/*
 * Shows a finished video in a JZ player and lets the user send it to WhatsApp, Facebook, Instagram
 * or any app that accepts video/mp4, sharing a FileProvider content URI with read permission.
 * onCreate reads the file path and a backpressed flag from the launching intent, wires the share
 * and back buttons, clears two temporary video folders, then starts a native ad load and an in-app
 * review request. The backpressed flag decides both whether playback starts at once and whether
 * leaving returns to the previous screen or relaunches StartActivity and closes the task's other
 * activities. Player resources are released in onPause and the native ad in onDestroy.
 */
package com.pelvolin.lovevideomaker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.callbacks.ShareAdListener;
import app.callbacks.ShareNativeAdListener;
import app.callbacks.ShareReviewInfoListener;

import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.pelvolin.lovevideomaker.R;

import java.io.File;
import java.util.Objects;

import app.media.StoragePaths;

public class ShareVideoActivity extends AppCompatActivity {

    public LinearLayout whatsappLayout, facebookLayout, moreAppLayout, instagramLayout;
    public JZVideoPlayerStandard videoPlayer;
    public ReviewManager reviewManager;
    /**
     * Not assigned within this class; onDestroy destroys it only when it is non-null.
     */
    public NativeAd nativeAd;

    /**
     * Absolute path of the video from the filepath extra, used for playback, the thumbnail and the
     * shared URI.
     */
    public String videoPath;
    /**
     * True when the caller passed backpressed; then the video autoplays and back simply finishes,
     * otherwise back relaunches StartActivity and closes the task's other activities.
     */
    public boolean backPressed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share);

        // new File throws NullPointerException if the intent lacks a filepath extra, so callers
        // must supply it.
        File videoFile = new File(getIntent().getStringExtra("filepath"));
        videoPath = videoFile.getAbsolutePath();
        backPressed = getIntent().getBooleanExtra("backpressed", false);
        whatsappLayout = findViewById(R.id.dWhatsapp);
        facebookLayout = findViewById(R.id.dFacebook);
        instagramLayout = findViewById(R.id.dInstagram);
        moreAppLayout = findViewById(R.id.dMoreApp);
        // Replaces the process VM policy with an empty one, turning off any StrictMode VM checks
        // set earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        videoPlayer = findViewById(R.id.djcVideoPlayerStandard);
        videoPlayer.setUp(videoPath, 0, "");
        // Glide loads a frame of the video file into the player's thumbnail view.
        Glide.with(this).load(videoPath).into(videoPlayer.thumbImageView);
        // setJzUserAction is called on the player class, so this listener applies to every JZ
        // player in the process, not only this one.
        JZVideoPlayer.setJzUserAction(new PlayerActionListener());

        // Removes only the direct children of the .Temp_videos folder under the app-named external
        // directory; File.delete returns false for non-empty subfolders, so those stay in place.
        File tempVideosDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name), ".Temp_videos");
        if (tempVideosDir.exists()) {
            for (File file : tempVideosDir.listFiles()) {
                file.delete();
            }
        }

        if (backPressed && videoPlayer != null) {
            videoPlayer.startVideo();
        }

        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        String packageName = getPackageName() + ".provider";
        final Uri uri = FileProvider.getUriForFile(this, packageName, new File(videoPath));
        // One intent serves the WhatsApp, Facebook and Instagram buttons; each click overwrites
        // its target package before launching, so an earlier choice never carries over.
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_TEXT, "Make your own video using " +
                "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.setPackage("com.whatsapp");

                try {
                    startActivity(share);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareVideoActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();

                }

            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.setPackage("com.facebook.katana");

                try {
                    startActivity(share);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareVideoActivity.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();

                }

            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.setPackage("com.instagram.android");

                try {
                    startActivity(share);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareVideoActivity.this, "instagram have not been installed.", Toast.LENGTH_SHORT).show();

                }

            }
        });

        moreAppLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A fresh intent with no package set, so any installed app that handles
                    // video/mp4 sends can take it; reusing share would keep the last button's
                    // package.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Make your own video using " +
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareVideoActivity.this, "try again", Toast.LENGTH_SHORT).show();

                }

            }
        });
        ImageView backBtn = findViewById(R.id.dBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With backpressed the user returns to the caller; otherwise StartActivity is
                // started and finishAffinity closes this task's other activities.
                if (backPressed) {
                    finish();
                } else {
                    startActivity(new Intent(ShareVideoActivity.this, StartActivity.class));
                    finish();
                    finishAffinity();
                }
            }
        });
        if (StoragePaths.tempVideoFile.exists()) {
            for (File file : StoragePaths.tempVideoFile.listFiles()) {
                // Each child of StoragePaths.tempVideoFile is deleted recursively on its own
                // thread, so onCreate does not wait for large folders.
                new Thread(new FileCleanupTask(file)).start();
            }
        }

        loadNativeAd();

        // The review request runs asynchronously; onCreate returns before it completes.
        reviewManager = ReviewManagerFactory.create(this);
        // Requests the in-app review flow; the outcome goes to ShareReviewInfoListener.
        reviewManager.requestReviewFlow().addOnCompleteListener(new ShareReviewInfoListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops and releases every JZ player so playback does not continue once the screen is
        // hidden.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Registered in onCreate through setJzUserAction; receives each user action with its type, the
     * video URL, the screen mode and any extra values.
     */
    public final class PlayerActionListener implements JZUserActionStandard {
        @Override
        public final void onEvent(int aType, Object aUrl, int aScreen, Object... aObjects) {
            switch (aType) {
                case ON_CLICK_START_ICON:
                case ON_CLICK_START_ERROR:
                case ON_CLICK_START_AUTO_COMPLETE:
                case ON_CLICK_PAUSE:
                case ON_CLICK_RESUME:
                case ON_SEEK_POSITION:
                case ON_AUTO_COMPLETE:
                case ON_ENTER_FULLSCREEN:
                case ON_QUIT_FULLSCREEN:
                case ON_ENTER_TINYSCREEN:
                case ON_QUIT_TINYSCREEN:
                case ON_TOUCH_SCREEN_SEEK_VOLUME:
                case ON_TOUCH_SCREEN_SEEK_POSITION:
                case ON_CLICK_START_THUMB:
                case ON_CLICK_BLANK:
                    Objects.toString(aObjects.length != 0 ? aObjects[0] : "");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Screen 2 is the fullscreen player
        if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            // Triggers the player's own exit-fullscreen control, so a back press in fullscreen
            // only leaves fullscreen and the screen stays open.
            videoPlayer.tinyBackImageView.performClick();
        } else {
            // Same rule as the back button: without backpressed, StartActivity is started and the
            // task's other activities are closed before this one finishes.
            if (!backPressed) {
                startActivity(new Intent(ShareVideoActivity.this, StartActivity.class));
                finishAffinity();
            }
            finish();
        }
    }

    /**
     * Builds a native ad loader, attaches the ad and load listeners, then sends one empty request.
     */
    private void loadNativeAd() {
        String unitId = getString(R.string.admob_native_ad);
        ShareNativeAdListener nativeAdListener = new ShareNativeAdListener(ShareVideoActivity.this);
        ShareAdListener adListener = new ShareAdListener(ShareVideoActivity.this);
        // ShareNativeAdListener receives the loaded ad and ShareAdListener the load events; both
        // are given this activity.
        AdLoader adLoader = new AdLoader.Builder(this, unitId).forNativeAd(nativeAdListener).withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public static final int DEFAULT_CODE = 0;
}
