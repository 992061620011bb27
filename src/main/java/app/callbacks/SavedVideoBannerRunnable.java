package app.callbacks;

import android.util.DisplayMetrics;
import android.view.Display;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SavedVideoActivity;

/**
 * Creates the banner view, sizes it from the container width and loads it.
 */
public final class SavedVideoBannerRunnable implements Runnable {
    public final SavedVideoActivity savedVideoActivity;

    public SavedVideoBannerRunnable(SavedVideoActivity savedVideoActivity) {
        this.savedVideoActivity = savedVideoActivity;
    }

    @Override
    public final void run() {
        SavedVideoActivity activity = this.savedVideoActivity;
        int i = SavedVideoActivity.FIRST_INDEX;

        e3.h_2 adView = new e3.h_2(activity);
        activity.adView = adView;
        adView.setAdUnitId(activity.getString(R.string.admob_banner_ad));
        // The container is cleared first, so repeated runs do not stack banner views.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);

        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = activity.adContainer.getWidth();
        // Container not laid out yet: fall back to the screen width
        if (adWidthPixels == 0.0f) {
            adWidthPixels = (float) outMetrics.widthPixels;
        }

        // The width is passed in dp. For example, 1080 px at density 2.75 gives 392.
        e3.g_2 adSize = e3.g_2.a(activity, (int) (adWidthPixels / density));

        activity.adView.setAdSize(adSize);

        e3.f_2.a_2 adRequestBuilder = new e3.f_2.a_2();
        e3.f_2 adRequest = new e3.f_2(adRequestBuilder);

        activity.adView.b(adRequest);

        // The listener is attached after the load call.
        activity.adView.setAdListener(new SavedVideoAdListener(activity));
    }
}
