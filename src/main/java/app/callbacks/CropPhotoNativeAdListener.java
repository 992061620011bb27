/*
 * Takes a loaded native ad for the crop screen and shows it in the activity's TemplateView. The ad
 * is kept in the activity's nativeAd field. The template is then made visible and the
 * advertisement label is hidden. Styles with a null background color are applied before the ad is
 * bound, so the ad is bound with those styles already set.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import ads.NativeAdStyles;
import com.google.android.gms.ads.nativead.NativeAd;

public final class CropPhotoNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final CropPhotoActivity cropActivity;

    public CropPhotoNativeAdListener(CropPhotoActivity activity) {
        this.cropActivity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // A destroyed activity has no views to fill, so the ad is destroyed and is never stored.
        if (this.cropActivity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        this.cropActivity.nativeAd = nativeAd;

        NativeAdStyles styles = new NativeAdStyles();
        styles.backgroundColor = null;

        TemplateView template = this.cropActivity.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        this.cropActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
}
