/*
 * When the save dialog's ad fails to load, hides the ad container and the advertisement label
 * inside that dialog. The views are looked up in saveDialog, not in the activity's own layout.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class VideoEffectAdListener extends AdListener {
    public final VideoEffectActivity activity;

    public VideoEffectAdListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        this.activity.saveDialog.findViewById(R.id.layout).setVisibility(View.GONE);
        this.activity.saveDialog.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
