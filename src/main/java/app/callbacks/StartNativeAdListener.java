package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.StartActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import ads.NativeAdStyles;
import m4.h40;

public final class StartNativeAdListener implements s3.b_2.b_3 {

    public final StartActivity startActivity;

    public StartNativeAdListener(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public final void a(h40 nativeAd) {
        // A destroyed activity has no views to fill, so the ad goes to a() and is never stored.
        if (startActivity.isDestroyed()) {
            nativeAd.a();
            return;
        }
        startActivity.bannerAd = nativeAd;

        NativeAdStyles styles = new NativeAdStyles();
        styles.backgroundColor = null;

        TemplateView template = startActivity.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        // The template takes the place of the fallback banner layout.
        startActivity.findViewById(R.id.dBannerLayout).setVisibility(View.GONE);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
}
