/*
 * Robolectric tests of the saved-videos list and the share screen, working on real files in a
 * folder under StoragePaths.appDir. setUp recreates that folder empty, and video writes a small
 * file with a chosen modification time. openSaved builds the list screen and idles the main looper
 * so the list is filled before asserting. Each test holds its ActivityController in
 * try-with-resources so it is closed at the end. The list tests cover order, opening, deleting and
 * the empty state. The share tests cover the sent intent and the toast shown when WhatsApp can't
 * be opened.
 */
package com.pelvolin.lovevideomaker.activity;

import static com.pelvolin.lovevideomaker.activity.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.lovevideomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.media.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class SavedVideoTest {
    private File folder;

    @Before
    public void setUp() {
        folder = new File(StoragePaths.appDir, "Romantic Love Video Maker");
        // Deleting first removes files left by an earlier test. mkdirs returns true only if the
        // folder didn't exist, so the assert also proves the delete worked.
        StoragePaths.deleteRecursive(folder);
        assertTrue(folder.mkdirs());
    }

    private File video(String name, long modified) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Modification times decide the list order, so they are set explicitly and the order
        // doesn't depend on when each file was written.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private ActivityController<SavedVideoActivity> openSaved() {
        ActivityController<SavedVideoActivity> controller = Robolectric.buildActivity(SavedVideoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void listsNewestFirstAndOpensShareScreenWithPath() throws IOException {
        video("LoveVideo_old.mp4", 1_000_000_000L);
        // 2 000 000 000 ms is later than 1 000 000 000 ms, so this file must be row 0.
        File newest = video("LoveVideo_new.mp4", 2_000_000_000L);
        try (ActivityController<SavedVideoActivity> controller = openSaved()) {
            SavedVideoActivity activity = controller.get();
            assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
            assertEquals(View.GONE, activity.emptyLayout.getVisibility());
            assertEquals("LoveVideo_new.mp4",
                    ((TextView) row(activity.recyclerView, 0).findViewById(R.id.dVideoName)).getText().toString());

            row(activity.recyclerView, 0).findViewById(R.id.dVideoIcon).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShareVideoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(newest.getAbsolutePath(), next.getStringExtra("filepath"));
            // The share screen receives the video's absolute path and a "backpressed" extra set to
            // true.
            assertTrue(next.getBooleanExtra("backpressed", false));
        }
    }

    @Test
    public void deleteAsksThenRemovesFileRowAndMediaEntry() throws IOException {
        File only = video("LoveVideo_1.mp4", 1_000_000_000L);
        try (ActivityController<SavedVideoActivity> controller = openSaved()) {
            SavedVideoActivity activity = controller.get();
            row(activity.recyclerView, 0).findViewById(R.id.dDelete).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No closes the dialog and leaves the file in place.
            dialog.findViewById(R.id.btn_no).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(only.exists());

            row(activity.recyclerView, 0).findViewById(R.id.dDelete).performClick();
            // Yes deletes the file. The looper is idled so the list update and the empty view run
            // before the checks.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(only.exists());
            assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
            Application app = RuntimeEnvironment.getApplication();
            // The first broadcast is a media-scanner request carrying the deleted file's URI.
            Intent scan = shadowOf(app).getBroadcastIntents().get(0);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(Uri.fromFile(only), scan.getData());
        }
    }

    @Test
    public void emptyFolderShowsEmptyView() {
        try (ActivityController<SavedVideoActivity> controller = openSaved()) {
            assertEquals(View.VISIBLE, controller.get().emptyLayout.getVisibility());
            // With no videos the adapter is never set, so it stays null.
            assertEquals(null, controller.get().recyclerView.getAdapter());
        }
    }

    private ActivityController<ShareVideoActivity> openShare(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareVideoActivity.class)
                .putExtra("filepath", video.getAbsolutePath());
        return Robolectric.buildActivity(ShareVideoActivity.class, intent).setup();
    }

    @Test
    public void shareToAnyAppSendsContentUriAndHomeReturnsToStart() throws IOException {
        File video = video("LoveVideo_2.mp4", 1_000_000_000L);
        try (ActivityController<ShareVideoActivity> controller = openShare(video)) {
            ShareVideoActivity activity = controller.get();
            activity.findViewById(R.id.dMoreApp).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("video/mp4", share.getType());
            Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            // The stream is a content URI from the app's "<package>.provider" authority, not a
            // file URI, and its path ends in the file name.
            assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
            assertTrue(uri.getPath().endsWith("/LoveVideo_2.mp4"));

            activity.findViewById(R.id.dBack).performClick();
            assertEquals(StartActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void whatsAppNotInstalledSaysSo() throws IOException {
        File video = video("LoveVideo_3.mp4", 1_000_000_000L);
        // With checkActivities on, starting an activity that nothing resolves fails instead of
        // being recorded. The screen has to handle that and show the toast checked below.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        try (ActivityController<ShareVideoActivity> controller = openShare(video)) {
            controller.get().findViewById(R.id.dWhatsapp).performClick();
            assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        }
    }
}
