package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

public final class SinglePhotoBannerAdListener extends e3.c_2 {

    public final SinglePhotoEffectActivity activity;

    public SinglePhotoBannerAdListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(e3.k_2 error) {
        // Both c and e hide only the advertisement label.
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }

    @Override
    public void e() {
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
