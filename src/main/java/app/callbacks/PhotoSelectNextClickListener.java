/*
 * Handles the next step from photo selection. Too few images shows a toast. Otherwise it either
 * launches the swap screen after an ad, or, in preview mode, returns RESULT_OK to the screen that
 * opened it.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;

import ads.AdConfig;

public final class PhotoSelectNextClickListener implements View.OnClickListener {
    public final PhotoSelectActivity activity;

    public PhotoSelectNextClickListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Two or fewer selected images stop here, so at least 3 are needed to go on.
        if (activity.app.selectedImages.size() <= 2) {
            Toast.makeText(
                    activity,
                    "Select more than 2 Images for create a video",
                    Toast.LENGTH_LONG
            ).show();
        } else if (!activity.isFromPreview) {
            AdConfig.getInstance().showAd(
                    activity,
                    new SwapPhotoLaunchListener(activity)
            );
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
