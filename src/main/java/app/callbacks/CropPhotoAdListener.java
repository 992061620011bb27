package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;

/**
 * When c() is called, hides the ad layout and its label so the crop screen shows no empty ad area.
 */
public final class CropPhotoAdListener extends e3.c_2 {
    public final CropPhotoActivity cropActivity;

    public CropPhotoAdListener(CropPhotoActivity activity) {
        super();
        this.cropActivity = activity;
    }

    @Override
    public final void c(e3.k_2 error) {
        cropActivity.findViewById(R.id.layout).setVisibility(View.GONE);
        cropActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
