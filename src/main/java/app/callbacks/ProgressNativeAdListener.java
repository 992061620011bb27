/*
 * Takes a loaded native ad for the progress screen and shows it in the activity's TemplateView.
 * The check for a destroyed activity runs first. After that the ad is kept in the activity's
 * nativeAd field, the template is shown and the advertisement label goes away. Styles with a null
 * background color are set before setNativeAd() binds the ad.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ProgressActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import ads.NativeAdStyles;

public final class ProgressNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final ProgressActivity progressActivity;

    public ProgressNativeAdListener(ProgressActivity activity) {
        this.progressActivity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // A destroyed activity has no views to fill, so the ad is destroyed and is not kept.
        if (this.progressActivity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        this.progressActivity.nativeAd = nativeAd;

        NativeAdStyles styles = new NativeAdStyles();
        styles.backgroundColor = null;

        TemplateView template = this.progressActivity.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        this.progressActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
}
