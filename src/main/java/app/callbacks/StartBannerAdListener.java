package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.StartActivity;

public final class StartBannerAdListener extends AdListener {

    public final StartActivity startActivity;

    public StartBannerAdListener(StartActivity startActivity) {
        super();
        this.startActivity = startActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // Shows the fallback banner layout when the native ad fails to load. StartNativeAdListener
        // hides it again when a native ad arrives.
        startActivity.findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
    }
}
