/*
 * Listens to the banner ad on the video-effect screen. Once loading ends, whether it succeeded or
 * failed, it removes the advertisement label that it looks up by id on the activity.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;

public final class VideoEffectBannerAdListener extends AdListener {

    public final VideoEffectActivity activity;

    public VideoEffectBannerAdListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Both callbacks hide only the advertisement label, and the banner is left as is.
        activity.findViewById(R.id.dTextAdvertisment)
                .setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        // The label is looked up again on each callback instead of being cached, so it must still
        // be present in the activity's current layout.
        activity.findViewById(R.id.dTextAdvertisment)
                .setVisibility(View.GONE);
    }
}
