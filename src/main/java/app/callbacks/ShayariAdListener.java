package app.callbacks;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ShayariActivity;

import e3.c_2;
import e3.k_2;

public final class ShayariAdListener extends c_2 {
    public final ShayariActivity activity;

    public ShayariAdListener(ShayariActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void c(k_2 adError) {
        // Both the label and the banner are hidden (8 is View.GONE).
        this.activity.findViewById(R.id.dTextAdvertisment).setVisibility(8);
        this.activity.findViewById(R.id.dAdBanner).setVisibility(8);
    }

    @Override
    public final void e() {
        // Only the label is hidden here. The banner stays.
        this.activity.findViewById(R.id.dTextAdvertisment).setVisibility(8);
    }
}
