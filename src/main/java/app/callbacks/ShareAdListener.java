package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ShareVideoActivity;

/**
 * When c() is called, hides the ad layout and its label so the share screen shows no empty ad
 * area.
 */
public final class ShareAdListener extends e3.c_2 {
    public final ShareVideoActivity shareActivity;

    public ShareAdListener(ShareVideoActivity activity) {
        super();
        this.shareActivity = activity;
    }

    @Override
    public final void c(e3.k_2 adError) {
        shareActivity.findViewById(R.id.layout).setVisibility(View.GONE);
        shareActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
