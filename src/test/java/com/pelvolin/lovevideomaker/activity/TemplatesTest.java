package com.pelvolin.lovevideomaker.activity;

import static com.pelvolin.lovevideomaker.activity.TestSupport.row;
import static com.pelvolin.lovevideomaker.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.pelvolin.lovevideomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.storage.AppDirectories;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    private ContentServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        System.setProperty("mediacore.context", server.url("/templates"));
        System.setProperty("mediacore.auth", "local");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("mediacore.context");
    }

    private File theme(String name) {
        return new File(AppDirectories.getThemesDir(context), name);
    }

    private ActivityController<CropPhotoActivity> openList() throws InterruptedException {
        ActivityController<CropPhotoActivity> controller = Robolectric.buildActivity(CropPhotoActivity.class).setup();
        CropPhotoActivity activity = controller.get();
        waitFor(() -> activity.items != null, 10);
        return controller;
    }

    @Test
    public void gridListsServerTemplatesNotOnDisk() throws Exception {
        assertTrue(theme("hearts").mkdirs());
        try (ActivityController<CropPhotoActivity> controller = openList()) {
            CropPhotoActivity activity = controller.get();
            assertFalse(activity.progressDialog.isShowing());
            assertEquals(2, activity.adapter.getItemCount());
            assertEquals("petals", activity.adapter.items.get(0).name);
            assertEquals("sparkles", activity.adapter.items.get(1).name);
            assertEquals(3, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
            assertEquals(View.GONE, activity.dataFoundLayout.getVisibility());
            assertEquals("sparkles",
                    ((TextView) row(activity.recyclerView, 1).findViewById(R.id.dThemeName)).getText().toString());
        }
    }

    @Test
    public void downloadUnzipsTemplateIntoThemesFolderAndReturnsIt() throws Exception {
        try (ActivityController<CropPhotoActivity> controller = openList()) {
            CropPhotoActivity activity = controller.get();
            row(activity.recyclerView, 0).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("hearts", ((TextView) dialog.findViewById(R.id.tv_effect_name)).getText().toString());
            waitFor(activity::isFinishing, 10);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("hearts", shadowOf(activity).getResultIntent().getStringExtra("result"));
            assertEquals("Download Effect...(100%)", activity.adapter.textViewProgress.getText().toString());
            // the layout VideoEffectActivity lists: <themes>/<name>/theme.png and frames 1.png..K.png
            assertNotNull(BitmapFactory.decodeFile(new File(theme("hearts"), "theme.png").getPath()));
            for (int i = 1; i <= 3; i++) {
                assertNotNull(BitmapFactory.decodeFile(new File(theme("hearts"), i + ".png").getPath()));
            }
            assertEquals(4, theme("hearts").list().length);
            assertFalse(new File(context.getFilesDir(), context.getString(R.string.download_directory) + "/hearts").exists());
        }
    }

    @Test
    public void aCutArchiveOrABrokenDownloadLeavesNoThemeAndStaysOnTheList() throws Exception {
        byte[] zip = new URL(server.url("/zips/hearts.zip")).openStream().readAllBytes();
        int last = new String(zip, StandardCharsets.ISO_8859_1).lastIndexOf("PK\u0003\u0004");
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        String base = "http://127.0.0.1:" + broken.getAddress().getPort();
        byte[] list = ("{\"data\":[{\"name\":\"cut\",\"thumb\":\"\",\"assets\":\"" + base + "/cut\",\"size\":9},"
                + "{\"name\":\"broken\",\"thumb\":\"\",\"assets\":\"" + base + "/broken\",\"size\":9}]}").getBytes();
        broken.createContext("/templates", ex -> {
            ex.sendResponseHeaders(200, list.length);
            ex.getResponseBody().write(list);
            ex.close();
        });
        // a whole response holding the archive cut inside its last entry
        broken.createContext("/cut", ex -> {
            ex.sendResponseHeaders(200, last + 60);
            ex.getResponseBody().write(zip, 0, last + 60);
            ex.close();
        });
        // a stream that breaks off just before the last entry
        broken.createContext("/broken", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(zip, 0, last);
            ex.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        broken.start();
        System.setProperty("mediacore.context", base + "/templates");
        try (ActivityController<CropPhotoActivity> controller = openList()) {
            CropPhotoActivity activity = controller.get();
            for (int i = 0; i < 2; i++) {
                row(activity.recyclerView, i).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                waitFor(() -> !dialog.isShowing(), 10);
                assertFalse(activity.isFinishing());
                assertFalse(theme(activity.adapter.items.get(i).name).exists());
            }
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void cancelledDownloadLeavesNothing() throws Exception {
        try (ActivityController<CropPhotoActivity> controller = openList()) {
            CropPhotoActivity activity = controller.get();
            row(activity.recyclerView, 1).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.dCancel).performClick();
            waitFor(() -> activity.adapter.downloadAllowed, 10);
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
            assertFalse(theme("petals").exists());
        }
    }

    @Test
    public void nothingNewShowsNoDataLayout() throws Exception {
        for (String name : new String[] {"hearts", "petals", "sparkles"}) {
            assertTrue(theme(name).mkdirs());
        }
        try (ActivityController<CropPhotoActivity> controller = openList()) {
            CropPhotoActivity activity = controller.get();
            assertEquals(View.VISIBLE, activity.dataFoundLayout.getVisibility());
            assertEquals(View.GONE, activity.recyclerView.getVisibility());
            assertNull(activity.adapter);
        }
    }

    @Test
    public void aBodyThatIsNotJsonClosesTheProgressDialog() throws Exception {
        // a PNG answers the template-list request
        System.setProperty("mediacore.context", server.url("/thumbs/hearts.png"));
        try (ActivityController<CropPhotoActivity> controller =
                     Robolectric.buildActivity(CropPhotoActivity.class).setup()) {
            waitFor(() -> server.hits("/thumbs/") == 1 && !controller.get().progressDialog.isShowing(), 10);
        }
    }

    @Test
    public void offlineSendsNoRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        try (ActivityController<CropPhotoActivity> controller =
                     Robolectric.buildActivity(CropPhotoActivity.class).setup()) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(controller.get().progressDialog.isShowing());
            assertNull(controller.get().items);
            assertEquals(0, server.hits("/templates"));
        }
    }
}
