/*
 * Takes a loaded native ad for the start screen and shows it in the activity's TemplateView. A
 * destroyed activity gets the ad destroyed instead. Otherwise the ad is stored and the template is
 * shown. dBannerLayout, the fallback banner that StartBannerAdListener reveals on failure, is
 * hidden. Styles with a null background are set before the ad is bound.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.StartActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import ads.NativeAdStyles;

public final class StartNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final StartActivity startActivity;

    public StartNativeAdListener(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // A destroyed activity has no views to fill, so the ad is destroyed and never stored.
        if (startActivity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        startActivity.nativeAd = nativeAd;

        NativeAdStyles styles = new NativeAdStyles();
        styles.backgroundColor = null;

        TemplateView template = startActivity.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        startActivity.findViewById(R.id.dBannerLayout).setVisibility(View.GONE);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
}
