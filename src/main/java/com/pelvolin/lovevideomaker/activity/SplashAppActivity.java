/*
 * Shows the splash layout and sends a five-second delayed message through SplashHandler, pausing
 * that countdown while the activity is in the background and resuming it only if it had not
 * finished.
 */
package com.pelvolin.lovevideomaker.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.SplashHandler;

import com.pelvolin.lovevideomaker.R;

import messaging.ActivityMessenger;

@SuppressLint("CustomSplashScreen")
public final class SplashAppActivity extends AppCompatActivity {

    /**
     * Set in onPause when the countdown was still pending, so onResume knows to resume it.
     */
    public boolean resumeSplash;
    public final ActivityMessenger splashHandler;

    public SplashAppActivity() {
        SplashHandler handler = new SplashHandler(SplashAppActivity.this);
        // Built in the constructor so the messenger exists before onCreate posts to its handler.
        splashHandler = new ActivityMessenger(handler);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_splash);
        // Start the splash countdown
        splashHandler.handler.sendEmptyMessageDelayed(-1, 5000L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (resumeSplash) {
            splashHandler.resume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumeSplash = !splashHandler.finished;
        splashHandler.pause();
    }

    public static final int DEFAULT_CODE = 0;
}
