package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SavedVideoActivity;

/**
 * Hides the ad label on both c() and e(), whichever of the two fires.
 */
public final class SavedVideoAdListener extends e3.c_2 {
    public final SavedVideoActivity savedVideoActivity;

    public SavedVideoAdListener(SavedVideoActivity activity) {
        super();
        this.savedVideoActivity = activity;
    }

    @Override
    public final void c(e3.k_2 adError) {
        savedVideoActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }

    @Override
    public final void e() {
        savedVideoActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
