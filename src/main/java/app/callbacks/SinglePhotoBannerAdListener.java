/*
 * Banner ad listener for the single photo effect screen. The label is dropped once loading ends
 * either way. Unlike the photo selection listener, the banner container stays visible even after a
 * failed load.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

public final class SinglePhotoBannerAdListener extends AdListener {

    public final SinglePhotoEffectActivity activity;

    public SinglePhotoBannerAdListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Both callbacks hide only the advertisement label.
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
