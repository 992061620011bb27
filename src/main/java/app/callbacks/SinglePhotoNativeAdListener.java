/*
 * Handles the arrival of a native ad. It stores the ad on the single photo effect activity and
 * shows it in the effect dialog's template view, in place of the advertisement label.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import com.google.android.gms.ads.nativead.NativeAd;
import ads.NativeAdStyles;

public final class SinglePhotoNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final SinglePhotoEffectActivity activity;

    public SinglePhotoNativeAdListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // A destroyed activity cannot show the ad, so destroy() is called on it and nothing is kept.
        if (activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }

        // Keeping the ad on the activity gives the activity a handle to it after this callback
        // returns.
        activity.nativeAd = nativeAd;

        NativeAdStyles styles = new NativeAdStyles();
        styles.backgroundColor = null;

        // The template is looked up in the dialog, not in the activity layout, so the dialog's
        // content must already be set when an ad arrives.
        TemplateView templateView =
                activity.effectDialog.findViewById(R.id.my_template);

        templateView.setVisibility(View.VISIBLE);
        activity.effectDialog.findViewById(R.id.dTextAdvertisment)
                .setVisibility(View.GONE);

        templateView.setStyles(styles);
        templateView.setNativeAd(nativeAd);
    }
}
