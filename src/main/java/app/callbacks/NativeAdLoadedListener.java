package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import ads.NativeAdStyles;
import m4.h40;
import app.factory.b_2;

public final class NativeAdLoadedListener implements b_2.b_3 {
    public final VideoEffectActivity activity;

    @Override
    public final void a(h40 nativeAd) {
        // If the activity is already destroyed, the ad is handed to a() and never shown.
        if (this.activity.isDestroyed()) {
            nativeAd.a();
            return;
        }
        this.activity.nativeAd = nativeAd;
        NativeAdStyles styles = new NativeAdStyles();
        this.activity.getClass();
        styles.background = null;
        TemplateView view = (TemplateView) this.activity.saveDialog.findViewById(R.id.my_template);
        // The template is shown and the placeholder label hidden before the styles and ad are
        // bound.
        view.setVisibility(View.VISIBLE);
        this.activity.saveDialog.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        view.setStyles(styles);
        view.setNativeAd(nativeAd);
    }

    public NativeAdLoadedListener(VideoEffectActivity activity) {
        this.activity = activity;
    }
}
