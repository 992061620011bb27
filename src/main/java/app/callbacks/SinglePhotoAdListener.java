package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

public final class SinglePhotoAdListener extends AdListener {

    public final SinglePhotoEffectActivity activity;

    public SinglePhotoAdListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // This hides the dialog's ad layout and its label, and no other callback is overridden here.
        activity.effectDialog.findViewById(R.id.layout).setVisibility(View.GONE);
        activity.effectDialog.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
    }
}
