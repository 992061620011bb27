package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;

public final class PhotoSelectAdListener extends e3.c_2 {

    public final PhotoSelectActivity activity;

    public PhotoSelectAdListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(e3.k_2 error) {
        // c hides both the advertisement label and the banner container.
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        activity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    @Override
    public void e() {
        // e hides only the label, so the banner container stays visible.
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
