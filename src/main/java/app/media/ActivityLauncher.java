/*
 * Starts an activity from the context of a progress view, with a clip-reveal animation from that
 * view when the platform method for it was found by reflection at class load. The cached method is
 * cleared on its first failed call, so later launches start without animation options.
 */
package app.media;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelvolin.lovevideomaker.progressbar.CircleProgressBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher {
    public static Method clipRevealMethod;

    static {
        try {
            Class<ActivityOptions> optionsClass = ActivityOptions.class;
            Class<?> intType = Integer.TYPE;
            // Runs once when the class loads; if the lookup throws, the field stays null and every
            // launch goes without an animation.
            clipRevealMethod = optionsClass.getDeclaredMethod("makeClipRevealAnimation", View.class, intType, intType, intType, intType);
        } catch (Exception ignored) {
        }
    }

    @TargetApi(23)
    public static boolean startActivityWithReveal(CircleProgressBar cpbLoading, Intent intent) {
        ActivityOptions activityOptions;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = cpbLoading.getContext();
        ActivityOptions revealOptions = null;
        try {
            Method method = clipRevealMethod;
            if (method != null) {
                int measuredWidth = cpbLoading.getMeasuredWidth();
                int measuredHeight = cpbLoading.getMeasuredHeight();
                try {
                    // The reveal starts at the view's top-left corner with its full measured size,
                    // e.g. a 120x120 view reveals from the rect 0,0 to 120,120.
                    revealOptions = (ActivityOptions) method.invoke(null, cpbLoading, 0, 0, Integer.valueOf(measuredWidth), Integer.valueOf(measuredHeight));
                } catch (IllegalAccessException | InvocationTargetException ignored) {
                    clipRevealMethod = null;
                }
            }
            activityOptions = revealOptions;
        } catch (SecurityException ignored) {
            // A SecurityException reports false and the activity is not started.
            return false;
        }
        context.startActivity(intent, activityOptions != null ? activityOptions.toBundle() : null);
        return true;
    }
}
