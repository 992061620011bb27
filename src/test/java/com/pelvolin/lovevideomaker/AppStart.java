/*
 * Robolectric test of the launch path: it starts the launcher activity the package manager
 * resolves, advances the main looper 5 s of virtual time so its delayed start runs, builds the
 * activity that was started, asserts it is StartActivity and prints its visible view tree to
 * standard output.
 */
package com.pelvolin.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app: opens the launcher activity the manifest names, lets its 5 s pass and prints
 * the screen it leads to (`mvn -B test -Dtest=AppStart`).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void startTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through creation to resumed and visible.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs queued and delayed main-looper tasks due within 5 s of the virtual clock; a start
        // delayed longer leaves no started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The intent the splash passed to startActivity, or null when it started none.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity start = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Gives work posted by the start screen 100 ms of virtual time before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("com.pelvolin.lovevideomaker.activity.StartActivity", start.getClass().getName());

        StringBuilder out = new StringBuilder(start.getClass().getSimpleName()).append('\n');
        print(start.getWindow().getDecorView().findViewById(android.R.id.content), 1, out);
        System.out.print(out);
    }

    /** One line per visible view: its id name (or class) and its text, indented by depth. */
    private static void print(View view, int depth, StringBuilder out) {
        // Skips invisible and gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth));
        // A view without an id prints its simple class name; one declared as @+id/x prints x.
        out.append(view.getId() == View.NO_ID
                ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView) out.append(" \"").append(((TextView) view).getText()).append('"');
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each child is one level deeper, so two more spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1, out);
        }
    }
}
