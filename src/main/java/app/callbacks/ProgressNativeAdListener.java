package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ProgressActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import ads.NativeAdStyles;
import m4.h40;

public final class ProgressNativeAdListener implements s3.b_2.b_3 {
    public final ProgressActivity progressActivity;

    public ProgressNativeAdListener(ProgressActivity activity) {
        this.progressActivity = activity;
    }

    @Override
    public final void a(h40 nativeAd) {
        // A destroyed activity has no views to fill, so the ad goes to a() and is not kept.
        if (this.progressActivity.isDestroyed()) {
            nativeAd.a();
            return;
        }
        // Stored on the activity, so it can be reached after this callback returns.
        this.progressActivity.nativeAd = nativeAd;

        NativeAdStyles styles = new NativeAdStyles();
        styles.backgroundColor = null;

        TemplateView template = this.progressActivity.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        // Once the template is showing, the advertisement label is hidden.
        this.progressActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
}
