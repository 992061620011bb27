/*
 * Handler callback for the splash screen. A message whose what is -1 opens StartActivity and
 * finishes the splash activity, and any other message does nothing here.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvolin.lovevideomaker.activity.SplashAppActivity;
import com.pelvolin.lovevideomaker.activity.StartActivity;

public final class SplashHandler implements Handler.Callback {
    public final SplashAppActivity splashActivity;

    public SplashHandler(SplashAppActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        SplashAppActivity activity = this.splashActivity;
        if (msg.what == -1) {
            activity.startActivity(new Intent(activity, StartActivity.class));
            activity.finish();
            // Both branches return false, so Android's Handler also passes each message on to its
            // own handleMessage().
            return false;
        }
        return false;
    }
}
