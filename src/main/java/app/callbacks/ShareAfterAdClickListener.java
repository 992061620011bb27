/*
 * On click, shows an ad through the AdConfig singleton. When the ad callback reports completion,
 * it closes the save dialog, opens the share screen with the saved video's path under the
 * "filepath" extra, and finishes the effect activity.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.pelvolin.lovevideomaker.activity.ShareVideoActivity;
import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;

import ads.AdConfig;

public final class ShareAfterAdClickListener implements View.OnClickListener {
    public final VideoEffectActivity activity;
    public final String filePath;

    public ShareAfterAdClickListener(VideoEffectActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(View view) {
        // Sharing waits for the ad callback. The share screen opens only from onAdComplete.
        AdConfig.getInstance().showAd(
                this.activity,
                new AdConfig.AdCallback() {
                    @Override
                    public final void onAdComplete() {
                        // A failed dismissal is only logged, so the share screen still opens.
                        try {
                            ShareAfterAdClickListener.this.activity.saveDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(ShareAfterAdClickListener.this.activity, ShareVideoActivity.class);
                        intent.putExtra("filepath", ShareAfterAdClickListener.this.filePath);
                        ShareAfterAdClickListener.this.activity.startActivity(intent);
                        // Finishing after startActivity takes the effect screen out of the back
                        // stack, so Back from the share screen does not return to it.
                        ShareAfterAdClickListener.this.activity.finish();
                    }
                }
        );
    }
}
