/*
 * Click listener for the swap screen's done control. Each tap calls openNextScreen() on the
 * activity, which holds all of the navigation logic.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.SwapPhotoActivity;

public final class SwapDoneClickListener implements View.OnClickListener {
    public final SwapPhotoActivity swapActivity;

    public SwapDoneClickListener(SwapPhotoActivity activity) {
        this.swapActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.swapActivity.openNextScreen();
    }
}
