/*
 * Any click finishes the single photo effect screen directly, without going through onBackPressed
 * as the photo selection back listener does.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

public final class SinglePhotoBackClickListener implements View.OnClickListener {
    public final SinglePhotoEffectActivity activity;

    public SinglePhotoBackClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
