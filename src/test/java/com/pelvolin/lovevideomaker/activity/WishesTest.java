/*
 * Robolectric tests that drive the wishes screen (ShayariActivity) against a local ContentServer,
 * whose URL reaches the app through the "mediacore.sms" system property. Each test except the last
 * opens the screen for one category and waits for the adapter to fill. It then checks the list,
 * the row buttons (copy, share, speak, edit), favourite toggling and the favourites screen. The
 * last test points the property at a port nobody listens on and expects the error view. setUp
 * starts a fresh server for every test, and tearDown stops it and removes the property.
 */
package com.pelvolin.lovevideomaker.activity;

import static com.pelvolin.lovevideomaker.activity.TestSupport.row;
import static com.pelvolin.lovevideomaker.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.favourite.FavoriteActivity;
import com.pelvolin.lovevideomaker.favourite.FavoriteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.callbacks.ShayariResponseListener;
import models.ShayariItem;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class WishesTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and server.url builds the address from
        // whichever port was picked.
        server = ContentServer.start(0);
        System.setProperty("mediacore.sms", server.url("/wishes"));
        System.setProperty("mediacore.auth", "local");
        // the Room singleton outlives the test's application
        FavoriteDatabase.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property also undoes the closed-port URL that serverDownShowsErrorView
        // sets, so it cannot reach the next test.
        System.clearProperty("mediacore.sms");
    }

    /**
     * Reads, through Robolectric's drawable shadow, which resource the favourite icon was created
     * from, so tests can tell ic_fill from ic_unfill.
     */
    static int imageRes(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.dFavUnFav)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the wishes screen as StartActivity does for "Good Night Shayari" and waits for the list. */
    private ActivityController<ShayariActivity> openGoodNight() throws InterruptedException {
        // Index 8 of wishTitles is the title this test expects on screen ("Good Night Shayari"),
        // and color9 is passed as the screen colour.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShayariActivity.class)
                .putExtra("titleWISH", StartActivity.wishTitles[8])
                .putExtra("colorID", R.color.color9);
        ActivityController<ShayariActivity> controller = Robolectric.buildActivity(ShayariActivity.class, intent).setup();
        // setup() returns before the list arrives, so this polls until the adapter holds at least
        // one item, with a limit of 10.
        waitFor(() -> controller.get().adapter.getItemCount() > 0, 10);
        return controller;
    }

    @Test
    public void categoryListsOnlyItsWishesFromServer() throws Exception {
        // Closing the controller at the end of the block tears the activity down, even when an
        // assertion fails.
        try (ActivityController<ShayariActivity> controller = openGoodNight()) {
            ShayariActivity activity = controller.get();
            assertEquals("Good Night Shayari", ((TextView) activity.findViewById(R.id.dTitle)).getText().toString());
            assertEquals(3, activity.shayariList.size());
            for (ShayariItem item : activity.shayariList) {
                assertTrue(item.id / 100 == 9); // ids 901..903 of "goodnightshayari" in data/wishes.txt
            }
            assertEquals("Sleep well; tomorrow I will love you even more.", activity.shayariList.get(2).text);
            // After a successful load, both the progress wheel and the error view are hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.d_progress_wheel).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.d_error).getVisibility());
            View row = row(activity.recyclerView, 0);
            assertEquals(activity.shayariList.get(0).text,
                    ((TextView) row.findViewById(R.id.bdayWishTexts)).getText().toString());

            // the same answer again adds nothing: items are equal by id
            String again = "{\"wishes\":[{\"id\":901,\"msg\":\"x\"},{\"id\":999,\"msg\":\"new\"}]}";
            // Feeds a JSON body straight to the response listener without the network. Id 901 is
            // already present, so only 999 is added: 3 + 1 = 4 items, with the new one at index 3.
            new ShayariResponseListener(activity).onResponse(again);
            assertEquals(4, activity.shayariList.size());
            assertEquals("new", activity.shayariList.get(3).text);
        }
    }

    @Test
    public void rowActionsCopyShareSpeakAndEdit() throws Exception {
        try (ActivityController<ShayariActivity> controller = openGoodNight()) {
            ShayariActivity activity = controller.get();
            String text = activity.shayariList.get(1).text;
            View row = row(activity.recyclerView, 1);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

            row.findViewById(R.id.dCopy).performClick();
            // The copy button puts the row's text in the clipboard's primary clip.
            assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            row.findViewById(R.id.dWhatsApp).performClick();
            // Robolectric records the started intent rather than launching it, so the share
            // button's ACTION_SEND intent and its EXTRA_TEXT can be read back here.
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));

            // The shadow engine does not report that it is ready on its own. The test calls the
            // init listener with SUCCESS, as a real engine would after starting, before pressing
            // speak.
            shadowOf(activity.adapter.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            row.findViewById(R.id.dSpeak).performClick();
            assertEquals(text, shadowOf(activity.adapter.tts).getLastSpokenText());

            // the edit dialog's copy and speak use the edited text
            row.findViewById(R.id.dEdit).performClick();
            // getLatestDialog returns the edit dialog that the click just showed.
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            EditText edit = dialog.findViewById(R.id.dEditShayari);
            assertEquals(text, edit.getText().toString());
            edit.setText("Edited wish");
            dialog.findViewById(R.id.btn_speak).performClick();
            assertEquals("Edited wish", shadowOf(activity.adapter.tts).getLastSpokenText());
            dialog.findViewById(R.id.btn_copy).performClick();
            assertEquals("Edited wish", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            dialog.findViewById(R.id.btn_dismiss).performClick();
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void favouriteShowsInFavouritesAndDeleteEmptiesIt() throws Exception {
        try (ActivityController<ShayariActivity> controller = openGoodNight()) {
            ShayariActivity activity = controller.get();
            String text = activity.shayariList.get(2).text;
            View row = row(activity.recyclerView, 2);
            // A fresh row starts unfilled. Two clicks fill and then clear it, and the database is
            // empty again. The third click leaves the item favourited for the favourites screen.
            assertEquals(R.drawable.ic_unfill, imageRes(row));
            row.findViewById(R.id.dFavUnFav).performClick();
            assertEquals(R.drawable.ic_fill, imageRes(row));
            row.findViewById(R.id.dFavUnFav).performClick();
            assertEquals(R.drawable.ic_unfill, imageRes(row));
            assertTrue(activity.adapter.favoriteDao.getAll().isEmpty());
            row.findViewById(R.id.dFavUnFav).performClick();

            // The activity's favourites button starts FavoriteActivity. The test builds that
            // activity itself from the recorded intent.
            activity.findViewById(R.id.dFavourite).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(FavoriteActivity.class.getName(), next.getComponent().getClassName());

            try (ActivityController<FavoriteActivity> favController =
                         Robolectric.buildActivity(FavoriteActivity.class, next).setup()) {
                FavoriteActivity favourites = favController.get();
                // Exactly one favourite is listed, so the "not found" view stays hidden.
                assertEquals(1, favourites.recyclerView.getAdapter().getItemCount());
                assertEquals(View.GONE, favourites.findViewById(R.id.dNotFound).getVisibility());
                View favRow = row(favourites.recyclerView, 0);
                assertEquals(text, ((TextView) favRow.findViewById(R.id.bdayWishTexts)).getText().toString());
                assertEquals(R.drawable.ic_fill, imageRes(favRow));

                // The favourites screen uses the favourite package's ShayariAdapter, whose own tts
                // field is read below.
                com.pelvolin.lovevideomaker.favourite.ShayariAdapter adapter =
                        (com.pelvolin.lovevideomaker.favourite.ShayariAdapter) favourites.recyclerView.getAdapter();
                favRow.findViewById(R.id.dSpeak).performClick();
                assertEquals(text, shadowOf(adapter.tts).getLastSpokenText());
                favRow.findViewById(R.id.dCopy).performClick();
                ClipboardManager clipboard = (ClipboardManager) favourites.getSystemService(Context.CLIPBOARD_SERVICE);
                assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                favRow.findViewById(R.id.dEdit).performClick();
                assertEquals(text, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dEditShayari))
                        .getText().toString());

                // Unfavouriting on this screen removes the row at once: the count drops to 0 and
                // the "not found" view appears.
                favRow.findViewById(R.id.dFavUnFav).performClick();
                assertEquals(0, favourites.recyclerView.getAdapter().getItemCount());
                assertEquals(View.VISIBLE, favourites.findViewById(R.id.dNotFound).getVisibility());
            }
        }
    }

    @Test
    public void serverDownShowsErrorView() throws Exception {
        int closedPort;
        // Binding to port 0 and closing the socket at once yields a port with no listener, so the
        // request to it fails.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("mediacore.sms", "http://127.0.0.1:" + closedPort + "/wishes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShayariActivity.class)
                .putExtra("titleWISH", StartActivity.wishTitles[0]);
        try (ActivityController<ShayariActivity> controller =
                     Robolectric.buildActivity(ShayariActivity.class, intent).setup()) {
            ShayariActivity activity = controller.get();
            // A failed request leaves the list empty, so the test waits for the error view rather
            // than for items.
            waitFor(() -> activity.findViewById(R.id.d_error).getVisibility() == View.VISIBLE, 10);
            assertEquals(View.GONE, activity.findViewById(R.id.d_progress_wheel).getVisibility());
            assertEquals(0, activity.adapter.getItemCount());
        }
    }
}
