package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;

public final class PhotoSelectAdListener extends AdListener {

    public final PhotoSelectActivity activity;

    public PhotoSelectAdListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // onAdFailedToLoad hides both the advertisement label and the banner container.
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        // onAdLoaded hides only the label, so the banner container stays visible.
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
