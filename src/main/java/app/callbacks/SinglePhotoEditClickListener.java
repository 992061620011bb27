/*
 * Shows the photo effect screen's edit panel on click, calling hideEditPanels first so the edit
 * layout appears once the other panels are put away.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

public final class SinglePhotoEditClickListener implements View.OnClickListener {
    public final SinglePhotoEffectActivity activity;

    public SinglePhotoEditClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hideEditPanels();
        this.activity.editLayout.setVisibility(View.VISIBLE);
    }
}
