package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ProgressActivity;

/**
 * When c() is called, hides both the ad layout and its label so no empty ad area stays on screen.
 */
public final class ProgressAdListener extends e3.c_2 {
    public final ProgressActivity progressActivity;

    public ProgressAdListener(ProgressActivity activity) {
        super();
        this.progressActivity = activity;
    }

    @Override
    public final void c(e3.k_2 adError) {
        progressActivity.findViewById(R.id.layout).setVisibility(View.GONE);
        progressActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
