package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SwapPhotoActivity;

public final class SwapAdListener extends e3.c_2 {
    public final SwapPhotoActivity swapActivity;

    public SwapAdListener(SwapPhotoActivity activity) {
        super();
        this.swapActivity = activity;
    }

    /**
     * On c(), both the label and the dAdBanner container are hidden.
     */
    @Override
    public final void c(e3.k_2 adError) {
        swapActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        this.swapActivity.findViewById(R.id.dAdBanner).setVisibility(View.GONE);
    }

    /**
     * On e(), only the label goes and the banner stays.
     */
    @Override
    public final void e() {
        this.swapActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
