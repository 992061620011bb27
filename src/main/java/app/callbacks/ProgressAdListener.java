package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ProgressActivity;

/**
 * When the ad fails to load, hides both the ad layout and its label so no empty ad area stays on screen.
 */
public final class ProgressAdListener extends AdListener {
    public final ProgressActivity progressActivity;

    public ProgressAdListener(ProgressActivity activity) {
        super();
        this.progressActivity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        progressActivity.findViewById(R.id.layout).setVisibility(View.GONE);
        progressActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
