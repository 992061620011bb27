/*
 * Handles a click on the play text after export. It shows an ad, then dismisses the effect dialog,
 * opens the share screen with the video path as the "filepath" extra, and finishes the effect
 * screen.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.pelvolin.lovevideomaker.activity.ShareVideoActivity;
import com.pelvolin.lovevideomaker.activity.SinglePhotoEffectActivity;

import ads.AdConfig;

public final class SinglePhotoShareClickListener implements View.OnClickListener {
    public final SinglePhotoEffectActivity activity;
    public final String path;

        public SinglePhotoShareClickListener(SinglePhotoEffectActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        AdConfig.getInstance().showAd(activity, new AdConfig.AdCallback() {
            @Override
            public void onAdComplete() {
                // A failure to dismiss is only logged, so the share screen still opens.
                try {
                    activity.effectDialog.dismiss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(activity, ShareVideoActivity.class);
                intent.putExtra("filepath", path);
                activity.startActivity(intent);
                // Finishing after the start removes the effect screen from the back stack.
                activity.finish();
            }
        });
    }
}
