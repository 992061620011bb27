/*
 * Ad listener attached by SavedVideoBannerRunnable to the saved-video banner. It only changes the
 * advertisement label.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SavedVideoActivity;

/**
 * Hides the ad label on both onAdFailedToLoad() and onAdLoaded(), whichever of the two fires.
 */
public final class SavedVideoAdListener extends AdListener {
    public final SavedVideoActivity savedVideoActivity;

    public SavedVideoAdListener(SavedVideoActivity activity) {
        super();
        this.savedVideoActivity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // On failure only the label is hidden. The adContainer and its AdView stay in the layout.
        savedVideoActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        savedVideoActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
