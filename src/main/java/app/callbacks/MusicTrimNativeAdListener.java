/*
 * Takes a loaded native ad for the music trim screen and shows it in that activity's TemplateView.
 * Unless the activity is already destroyed, the ad is stored in its nativeAd field. The template
 * is made visible and the advertisement label is hidden. Styles with a null background are set
 * first, and then the ad is bound to the template.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.MusicTrimActivity;
import com.pelvolin.lovevideomaker.nativead.TemplateView;

import ads.NativeAdStyles;
import com.google.android.gms.ads.nativead.NativeAd;

public final class MusicTrimNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final MusicTrimActivity musicTrimActivity;

    public MusicTrimNativeAdListener(MusicTrimActivity activity) {
        this.musicTrimActivity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // A destroyed activity has no views to fill, so the ad is destroyed and not kept.
        if (this.musicTrimActivity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        this.musicTrimActivity.nativeAd = nativeAd;

        NativeAdStyles styles = new NativeAdStyles();
        styles.backgroundColor = null;

        TemplateView template = this.musicTrimActivity.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        this.musicTrimActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
    }
}
