/*
 * Shows the photo effect screen's theme picker on click, calling hideEditPanels first so the
 * effect layout appears once the other panels are put away.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

public final class SinglePhotoThemeClickListener implements View.OnClickListener {
    public final SinglePhotoEffectActivity activity;

    public SinglePhotoThemeClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hideEditPanels();
        this.activity.effectSelectLayout.setVisibility(View.VISIBLE);
    }
}
