/*
 * Click listener for the swap screen's back control. It calls the activity's onBackPressed(), so a
 * tap acts like the system back action.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.SwapPhotoActivity;

public final class SwapBackClickListener implements View.OnClickListener {
    public final SwapPhotoActivity swapActivity;

    public SwapBackClickListener(SwapPhotoActivity activity) {
        this.swapActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        swapActivity.onBackPressed();
    }
}
