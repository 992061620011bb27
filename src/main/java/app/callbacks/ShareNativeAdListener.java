/*
 * Takes a loaded native ad for the share screen and shows it in the activity's TemplateView. If
 * the activity is destroyed, the ad is destroyed at once. Otherwise the ad is stored, the template
 * is made visible and the advertisement label is hidden. Styles with a null background are applied
 * before the ad is bound to the template.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ShareVideoActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import ads.NativeAdStyles;

public final class ShareNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final ShareVideoActivity shareActivity;

    public ShareNativeAdListener(ShareVideoActivity activity) {
        this.shareActivity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // A destroyed activity has no views to fill, so the ad is destroyed and never stored.
        if (this.shareActivity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        // Stored in the activity's nativeAd field.
        this.shareActivity.nativeAd = nativeAd;

        NativeAdStyles styles = new NativeAdStyles();
        styles.backgroundColor = null;

        TemplateView template = this.shareActivity.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        this.shareActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
}
