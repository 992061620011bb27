package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * When onAdFailedToLoad() is called, hides the ad layout and its label so the crop screen shows no empty ad area.
 */
public final class CropPhotoAdListener extends AdListener {
    public final CropPhotoActivity cropActivity;

    public CropPhotoAdListener(CropPhotoActivity activity) {
        super();
        this.cropActivity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        cropActivity.findViewById(R.id.layout).setVisibility(View.GONE);
        cropActivity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
