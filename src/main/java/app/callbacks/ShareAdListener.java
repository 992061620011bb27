package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ShareVideoActivity;

/**
 * When the ad fails to load, hides the ad layout and its label so the share screen shows no empty ad
 * area.
 */
public final class ShareAdListener extends AdListener {
    public final ShareVideoActivity shareActivity;

    public ShareAdListener(ShareVideoActivity activity) {
        super();
        this.shareActivity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        shareActivity.findViewById(R.id.layout).setVisibility(View.GONE);
        shareActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
