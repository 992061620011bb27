/*
 * Ad callback that opens the single photo effect screen once the ad flow finishes. It passes the
 * path of the stored Uri as the "processedImagePath" extra.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;
import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

import ads.AdConfig;

public final class PhotoSelectImageListener implements AdConfig.AdCallback {
    public final PhotoSelectActivity activity;
    public final Uri uri;

    public PhotoSelectImageListener(PhotoSelectActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onAdComplete() {
        Intent intent = new Intent(activity, SinglePhotoEffectActivity.class);
        // Only the Uri's path part is passed, not the full Uri string.
        intent.putExtra("processedImagePath", uri.getPath());
        activity.startActivity(intent);
    }
}
