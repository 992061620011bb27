/*
 * Hides the trim screen's ad container and its advertisement label when the ad fails to load, so
 * no empty ad space is left behind.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.MusicTrimActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class MusicTrimAdListener extends AdListener {
    public final MusicTrimActivity activity;

    public MusicTrimAdListener(MusicTrimActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // Both views are looked up in the activity's own layout at failure time.
        this.activity.findViewById(R.id.layout).setVisibility(View.GONE);
        this.activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
