package tasks;

import android.content.Context;
import android.content.Intent;

import com.pelvolin.lovevideomaker.activity.ProgressActivity;
import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import listeners.ProgressCallback;

/**
 * Runs on the main thread once CreateVideoService has published the video: the progress screen,
 * when it shows, switches to its saved state for this video; otherwise the video opens in
 * VideoEffectActivity, as the finished notification does.
 */
public class OpenVideoTask implements Runnable {
    public final Context context;
    public final String videoPath;

    public OpenVideoTask(Context context, String videoPath) {
        this.context = context;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        ProgressCallback target = MyApplication.instance.currentActivity;
        if (target instanceof ProgressActivity) {
            ((ProgressActivity) target).videoPath = videoPath;
            target.showSavedState();
        } else {
            Intent intent = new Intent(context, VideoEffectActivity.class);
            intent.putExtra("path", videoPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
