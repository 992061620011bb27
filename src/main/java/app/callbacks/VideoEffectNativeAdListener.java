/*
 * Puts a loaded native ad into the template view of the effect activity's save dialog and keeps a
 * reference to it in the activity's nativeAd field. The template is made visible and the
 * advertisement label hidden. Styles with no background color are applied before the ad is bound,
 * so the template keeps its own background.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import ads.NativeAdStyles;
import com.google.android.gms.ads.nativead.NativeAd;

public final class VideoEffectNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final VideoEffectActivity activity;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // If the activity is already destroyed, the ad is handed to destroy() and never shown.
        if (this.activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        // The activity holds the ad from here, so the ad outlives this callback.
        this.activity.nativeAd = nativeAd;
        NativeAdStyles styles = new NativeAdStyles();
        styles.backgroundColor = null;
        TemplateView view = this.activity.saveDialog.findViewById(R.id.my_template);
        view.setVisibility(View.VISIBLE);
        this.activity.saveDialog.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        view.setStyles(styles);
        view.setNativeAd(nativeAd);
    }

    public VideoEffectNativeAdListener(VideoEffectActivity activity) {
        this.activity = activity;
    }
}
