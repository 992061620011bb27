package app.callbacks;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.MusicTrimActivity;

import e3.c_2;
import e3.k_2;

public final class MusicTrimAdListener extends c_2 {
    public final MusicTrimActivity activity;

    public MusicTrimAdListener(MusicTrimActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void c(k_2 adError) {
        // The activity's ad container and its label are hidden (8 is View.GONE).
        this.activity.findViewById(R.id.layout).setVisibility(8);
        this.activity.findViewById(R.id.dTextAdvertisment).setVisibility(8);
    }
}
