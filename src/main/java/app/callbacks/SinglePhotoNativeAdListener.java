package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import m4.h40;
import ads.NativeAdStyles;

public final class SinglePhotoNativeAdListener implements s3.b_2.b_3 {
    public final SinglePhotoEffectActivity activity;

    public SinglePhotoNativeAdListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h40 nativeAd) {
        // A destroyed activity cannot show the ad, so a() is called on it and nothing is kept.
        if (activity.isDestroyed()) {
            nativeAd.a();
            return;
        }

        // The ad is stored on the activity so the activity keeps a reference to the shown ad.
        activity.nativeAd = nativeAd;

        NativeAdStyles styles = new NativeAdStyles();
        activity.getClass();
        styles.background = null;

        TemplateView templateView =
                activity.effectDialog.findViewById(R.id.my_template);

        // The template is shown and the placeholder label hidden before the ad is bound.
        templateView.setVisibility(View.VISIBLE);
        activity.effectDialog.findViewById(R.id.dTextAdvertisment)
                .setVisibility(View.GONE);

        templateView.setStyles(styles);
        templateView.setNativeAd(nativeAd);
    }
}
