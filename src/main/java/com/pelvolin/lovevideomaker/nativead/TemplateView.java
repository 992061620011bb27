/*
 * Holds one centred TextView built in code. setNativeAd keeps the ad and shows only its headline,
 * while setStyles may replace the background.
 */
package com.pelvolin.lovevideomaker.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import ads.NativeAdStyles;

/**
 * The slot a native ad is shown in: its headline, on the style's background.
 */
public class TemplateView extends FrameLayout {
    public NativeAd nativeAd;
    /**
     * Created in the constructor and added as the only child, matching the parent's width and
     * centred.
     */
    public final TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        headlineView.setGravity(Gravity.CENTER);
        addView(headlineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** A null background keeps the layout's own. */
    public void setStyles(NativeAdStyles styles) {
        // Only backgroundColor is read from the styles.
        if (styles.backgroundColor != null) {
            setBackground(styles.backgroundColor);
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        headlineView.setText(nativeAd.getHeadline());
    }
}
