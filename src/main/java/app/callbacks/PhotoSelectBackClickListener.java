/*
 * Forwards any click to the photo selection activity's onBackPressed, so the click takes the same
 * path as the system back action.
 */
package app.callbacks;

import android.view.View;

import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;

public final class PhotoSelectBackClickListener implements View.OnClickListener {
    public final PhotoSelectActivity activity;

    public PhotoSelectBackClickListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
