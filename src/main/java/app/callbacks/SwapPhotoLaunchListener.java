/*
 * Ad callback used by the next button on photo selection. Once the ad flow completes, it starts
 * the swap photo screen with no extras and leaves the selection screen on the back stack.
 */
package app.callbacks;

import android.content.Intent;

import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;
import com.pelvolin.lovevideomaker.activity.SwapPhotoActivity;

import ads.AdConfig;

public final class SwapPhotoLaunchListener implements AdConfig.AdCallback {
    public final PhotoSelectActivity activity;

    public SwapPhotoLaunchListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdComplete() {
        Intent intent = new Intent(activity, SwapPhotoActivity.class);
        activity.startActivity(intent);
    }
}
