/*
 * Shows the photo effect screen's frame panel on click, calling hideEditPanels first so the frame
 * layout appears once the other panels are put away.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

public final class SinglePhotoFrameClickListener implements View.OnClickListener {
    public final SinglePhotoEffectActivity activity;

    public SinglePhotoFrameClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hideEditPanels();
        this.activity.frameLayout.setVisibility(View.VISIBLE);
    }
}
