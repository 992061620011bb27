/*
 * Builds an anchored adaptive banner for the saved-video screen and loads it into the activity's
 * adContainer. A new AdView is created and stored in the activity's adView field, then it replaces
 * whatever the container held. The banner width is the container width converted from pixels to
 * dp, and that width picks the ad size. An ad request is then sent and SavedVideoAdListener is
 * attached.
 */
package app.callbacks;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SavedVideoActivity;

public final class SavedVideoBannerRunnable implements Runnable {
    public final SavedVideoActivity savedVideoActivity;

    public SavedVideoBannerRunnable(SavedVideoActivity savedVideoActivity) {
        this.savedVideoActivity = savedVideoActivity;
    }

    @Override
    public final void run() {
        SavedVideoActivity activity = this.savedVideoActivity;

        AdView adView = new AdView(activity);
        activity.adView = adView;
        adView.setAdUnitId(activity.getString(R.string.admob_banner_ad));
        // Clearing the container first means running this again swaps the banner instead of
        // stacking a second AdView.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = activity.adContainer.getWidth();
        // Container not laid out yet: fall back to the screen width
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Width in dp is pixels divided by density, cut to an int. For example, 1080 px at density
        // 2.75 gives 392.7, which becomes 392 dp.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (adWidthPixels / density));

        activity.adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        activity.adView.loadAd(adRequest);

        activity.adView.setAdListener(new SavedVideoAdListener(activity));
    }
}
