package app.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.VideoPhotoActivity;

public final class VideoPhotoAdListener extends AdListener {

    public final VideoPhotoActivity activity;

    public VideoPhotoAdListener(VideoPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // A failed load hides both the label and the banner container, while onAdLoaded below hides only the label.
        activity.findViewById(R.id.dTextAdvertisment)
                .setVisibility(View.GONE);
        activity.findViewById(R.id.dAdBanner)
                .setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.dTextAdvertisment)
                .setVisibility(View.GONE);
    }
}
