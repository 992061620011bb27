package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.VideoPhotoActivity;

public final class VideoPhotoAdListener extends e3.c_2 {

    public final VideoPhotoActivity activity;

    public VideoPhotoAdListener(VideoPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(e3.k_2 error) {
        // c hides both the label and the banner container, while e below hides only the label.
        activity.findViewById(R.id.dTextAdvertisment)
                .setVisibility(View.GONE);
        activity.findViewById(R.id.dAdBanner)
                .setVisibility(View.GONE);
    }

    @Override
    public void e() {
        activity.findViewById(R.id.dTextAdvertisment)
                .setVisibility(View.GONE);
    }
}
