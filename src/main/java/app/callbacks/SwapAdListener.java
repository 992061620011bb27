package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SwapPhotoActivity;

public final class SwapAdListener extends AdListener {
    public final SwapPhotoActivity swapActivity;

    public SwapAdListener(SwapPhotoActivity activity) {
        super();
        this.swapActivity = activity;
    }

    /**
     * On onAdFailedToLoad(), both the label and the dAdBanner container are hidden.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        swapActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        this.swapActivity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    /**
     * On onAdLoaded(), only the label goes and the banner stays.
     */
    @Override
    public final void onAdLoaded() {
        this.swapActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
