package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;

public final class VideoEffectAdListener2 extends e3.c_2 {

    public final VideoEffectActivity activity;

    public VideoEffectAdListener2(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(e3.k_2 error) {
        // Both c and e hide only the advertisement label, and the banner is left as is.
        activity.findViewById(R.id.dTextAdvertisment)
                .setVisibility(View.GONE);
    }

    @Override
    public void e() {
        activity.findViewById(R.id.dTextAdvertisment)
                .setVisibility(View.GONE);
    }
}
