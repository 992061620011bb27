package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.StartActivity;

public final class StartBannerAdListener extends e3.c_2 {

    public final StartActivity startActivity;

    public StartBannerAdListener(StartActivity startActivity) {
        super();
        this.startActivity = startActivity;
    }

    @Override
    public final void c(e3.k_2 adError) {
        // Shows the fallback banner layout on c(). StartNativeAdListener hides it again when a
        // native ad arrives.
        startActivity.findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
    }
}
