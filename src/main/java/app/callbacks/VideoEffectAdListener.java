package app.callbacks;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;

import e3.c_2;
import e3.k_2;

public final class VideoEffectAdListener extends c_2 {
    public final VideoEffectActivity activity;

    public VideoEffectAdListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(k_2 adError) {
        // The ad container and label inside the save dialog are hidden, not those in the activity
        // layout.
        this.activity.saveDialog.findViewById(R.id.layout).setVisibility(8);
        this.activity.saveDialog.findViewById(R.id.dTextAdvertisment).setVisibility(8);
    }
}
