/*
 * Drives the splash and start screens under Robolectric: splash timing, buttons with and without
 * media permissions, picking a video through a chooser (including Downloads document ids), share,
 * rate, favourites, wish categories, the exit dialog, the more-apps request and the reset done on
 * resume. Static state shared between tests (StartActivity.adItems and the AdConfig strings) is
 * set in setUp and restored in tearDown. open() builds the start screen that click() and fetch()
 * then act on, and tearDown ends that screen's lifecycle after each test.
 */
package com.pelvolin.lovevideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.TestSupport.MediaStoreProvider;
import com.pelvolin.lovevideomaker.favourite.FavoriteActivity;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import ads.AdConfig;
import app.callbacks.StartDataResponseListener;
import app.callbacks.StartErrorListener;
import app.callbacks.StartParamsRequest;
import app.media.StoragePaths;
import models.StartItem;
import themes.Theme;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * The application package, expected in the store links, the share text and the more-apps
     * request body.
     */
    private static final String PKG = "com.pelvolin.lovevideomaker";

    /**
     * Kept so that tearDown can end the screen's lifecycle; it stays null in tests that never
     * build a StartActivity, and tearDown allows for that.
     */
    private ActivityController<StartActivity> controller;
    private StartActivity activity;

    @Before
    public void setUp() {
        // A cached more-apps list keeps the screen from posting to its (never answering) server.
        StartActivity.adItems.clear();
        StartItem cached = new StartItem();
        cached.name = "Cached";
        cached.link = "https://example.org/cached";
        StartActivity.adItems.add(cached);
        // Ads start off; these flags are strings, not booleans, and individual tests change them
        // as needed.
        AdConfig.adsEnabled = "false";
    }

    @After
    public void tearDown() {
        // Ends the activity lifecycle and returns the static list and all three AdConfig strings
        // to "false", so each test starts from the same values.
        if (controller != null) controller.pause().stop().destroy();
        StartActivity.adItems.clear();
        AdConfig.adsEnabled = AdConfig.isService = AdConfig.isStart = "false";
    }

    /**
     * Grants the three READ_MEDIA permissions only when asked, then builds the screen through its
     * full startup lifecycle. It also runs whatever the screen posted to the main looper.
     */
    private void open(boolean grant) {
        if (grant) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO);
        }
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view, runs the work it posted, and returns the next activity the screen started, or
     * null when none was started.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsSplashThenStartScreenAfterFiveSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent must point at the splash screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashAppActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashAppActivity> splash =
                Robolectric.buildActivity(SplashAppActivity.class, launch).setup();

        // At 4.9 s nothing has started yet; the extra 100 ms that reaches 5 s starts StartActivity
        // and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // The forwarded intent must build a working start screen with its buttons present.
        controller = Robolectric.buildActivity(StartActivity.class, next).setup();
        assertNotNull(controller.get().findViewById(R.id.dSingleImage));
    }

    @Test
    public void splashTimerWaitsWhileThePauseLasts() {
        ActivityController<SplashAppActivity> splash =
                Robolectric.buildActivity(SplashAppActivity.class).setup();
        // The splash is paused 3 s in, and another 10 s pass without a start, so the timer does
        // not run while paused. After resume, running due tasks without moving the clock is enough
        // for StartActivity to launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.resume();
        idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void photoVideoAndCreationButtonsOpenTheirScreens() {
        open(true);
        // dSingleImage leaves useSingleImage false and dPhotoVideo sets it true; both open
        // PhotoSelectActivity.
        Intent single = click(R.id.dSingleImage);
        assertEquals(PhotoSelectActivity.class.getName(), single.getComponent().getClassName());
        assertFalse(StartActivity.useSingleImage);

        Intent photoVideo = click(R.id.dPhotoVideo);
        assertEquals(PhotoSelectActivity.class.getName(), photoVideo.getComponent().getClassName());
        assertTrue(StartActivity.useSingleImage);

        Intent creations = click(R.id.dCreation);
        assertEquals(SavedVideoActivity.class.getName(), creations.getComponent().getClassName());
    }

    @Test
    public void selectVideoOpensChooserAndPickedVideoOpensEffects() throws Exception {
        open(true);
        // The chooser is started for result with request code 444 and wraps a GET_CONTENT request
        // for any video type.
        activity.findViewById(R.id.dSelectVideo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(444, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());

        File video = File.createTempFile("pick", ".mp4");
        // The result carries a file URI; after 500 ms of looper time its path reaches the effects
        // screen as the "path" extra.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent effects = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEffectActivity.class.getName(), effects.getComponent().getClassName());
        assertEquals(video.getPath(), effects.getStringExtra("path"));

        // back from the editor, a second pick opens it too (the chooser pauses the screen)
        controller.pause().resume();
        // For the second pick, the screen is paused before the result arrives and resumed after,
        // as when the chooser covers it. The result must still lead to the effects screen.
        activity.findViewById(R.id.dSelectVideo).performClick();
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(VideoEffectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoPickedFromDownloadsWithAPrefixedIdOpensEffects() throws Exception {
        open(true);
        String downloads = "com.android.providers.downloads.documents";
        // Registering a documents provider for the Downloads authority lets DocumentsContract
        // treat the picked URI as a document URI.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        File video = File.createTempFile("pick", ".mp4");
        // MediaStoreProvider is installed under the "media" authority and given one row holding
        // the video path, for ids that need a media-store lookup.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.serve("file", "_data");
        MediaStoreProvider.rows.add(new String[] {video.getPath()});
        // Recent Android gives Downloads ids as "raw:<path>" or "msf:<media-store id>".
        for (String id : new String[] {"raw:" + video.getPath(), "msf:7"}) {
            // Each id goes through the same pause, result and resume order, and both must resolve
            // to the same file path.
            controller.pause().resume();
            activity.findViewById(R.id.dSelectVideo).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            controller.pause();
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().setData(DocumentsContract.buildDocumentUri(downloads, id)));
            controller.resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(video.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
        }
    }

    @Test
    public void withoutPermissionTheButtonAsksAndARefusalOnlyToasts() {
        open(false);
        // Without permissions, the button opens PermissionsActivity instead of its own screen.
        Intent ask = click(R.id.dSingleImage);
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());

        PermissionsActivity asker = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        // Every requested permission is refused, and earlier started activities are cleared so
        // that only what follows the refusal is checked.
        String[] asked = ask.getStringArrayListExtra("permissions").toArray(new String[0]);
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The refusal, delivered with request code 6937, shows a toast and starts nothing.
        asker.onRequestPermissionsResult(6937, asked, refused);
        idle();
        assertEquals("Allow Permission First !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareRateAndFavouriteButtons() {
        open(false);
        // Share sends text ending with this package's store link, and rate opens the market URI
        // for the same package.
        Intent share = click(R.id.dShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + PKG));

        Intent rate = click(R.id.dRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + PKG, rate.getDataString());

        // No interstitial is ever loaded, so showAd calls back at once.
        Intent favourite = click(R.id.dFavouriteSMS);
        assertEquals(FavoriteActivity.class.getName(), favourite.getComponent().getClassName());
    }

    @Test
    public void eachCategoryOpensItsWishes() {
        open(false);
        // Buttons, colours and StartActivity.wishTitles line up by index: button i opens
        // ShayariActivity with title wishTitles[i] and colour color(i+1). For example, dRomantic
        // gives wishTitles[0] and color1.
        int[] ids = {R.id.dRomantic, R.id.dFunny, R.id.dGirlfriend, R.id.dBoyfriend, R.id.dHusband,
                R.id.dWife, R.id.dMissYou, R.id.dMorning, R.id.dNight, R.id.dRoseDay, R.id.dProposeDay,
                R.id.dChocolateDay, R.id.dTeddyDay, R.id.dPromiseDay, R.id.dKissDay, R.id.dHugDay,
                R.id.dValentineDay};
        int[] colors = {R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
                R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10,
                R.color.color11, R.color.color12, R.color.color13, R.color.color14, R.color.color15,
                R.color.color16, R.color.color17};
        for (int i = 0; i < ids.length; i++) {
            Intent wishes = click(ids[i]);
            assertEquals(ShayariActivity.class.getName(), wishes.getComponent().getClassName());
            assertEquals(StartActivity.wishTitles[i], wishes.getStringExtra("titleWISH"));
            assertEquals(colors[i], wishes.getIntExtra("colorID", 0));
        }
    }

    @Test
    public void backShowsExitDialogWithNoRateAndYes() {
        open(false);
        activity.onBackPressed();
        // The same dialog object is shown again on each back press, so one reference serves all
        // three checks. "No" only dismisses, "rate" dismisses and opens the market, and "yes"
        // finishes the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dRate).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + PKG, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        dialog.findViewById(R.id.dYes).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Sends the screen's own request through a queue whose network answers as given. */
    private String fetch(com.android.volley.Network network) throws InterruptedException {
        AtomicReference<String> body = new AtomicReference<>();
        // The network stub records the form body the request would send, then hands the request to
        // the given fake network. The caller sees both what was sent and how the reply is handled.
        RequestQueue queue = new RequestQueue(new NoCache(), request -> {
            body.set(new String(request.getBody(), StandardCharsets.UTF_8));
            return network.performRequest(request);
        });
        queue.start();
        // The request is built with the screen's own response and error listeners, so their
        // effects land on this activity.
        queue.add(new StartParamsRequest(activity, new StartDataResponseListener(activity),
                new StartErrorListener(activity)));
        // Both listeners end by making the section VISIBLE or GONE.
        View section = activity.findViewById(R.id.linAds);
        // INVISIBLE is a marker that neither listener sets. The loop runs main-looper tasks until
        // the section turns VISIBLE or GONE, giving up after 10 s of wall time.
        section.setVisibility(View.INVISIBLE);
        long deadline = System.currentTimeMillis() + 10_000;
        while (section.getVisibility() == View.INVISIBLE && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(5);
        }
        // Stopping the queue ends its dispatch threads; the final 100 ms of looper time runs
        // whatever the listener posted. The returned body is null if the network was never called.
        queue.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return body.get();
    }

    @Test
    public void moreAppsReplyFillsTheListAndTheFlagDecidesTheSection() throws Exception {
        open(false);
        StartActivity.adItems.clear();
        // With adsEnabled "true" the section may show, and adItems is emptied so the list holds
        // only the reply's entries.
        AdConfig.adsEnabled = "true";
        String reply = "{\"isfirst\":\"0\",\"isservice\":\"true\",\"isstart\":\"true\",\"data\":["
                + "{\"Name\":\"Rose Frames\",\"Icon\":\"http://127.0.0.1:9/rose.png\","
                + "\"Link\":\"https://play.google.com/store/apps/details?id=org.example.rose\"},"
                + "{\"Name\":\"This App\",\"Icon\":\"http://127.0.0.1:9/self.png\","
                + "\"Link\":\"https://play.google.com/store/apps/details?id=" + PKG + "\"},"
                + "{\"Name\":\"Heart Cards\",\"Icon\":\"http://127.0.0.1:9/heart.png\","
                + "\"Link\":\"https://play.google.com/store/apps/details?id=org.example.heart\"}]}";
        // The reply lists three apps, one of them this package. The list shows 2, so the entry
        // linking to this app is dropped and the row at index 1 is Heart Cards.
        String sent = fetch(request -> new NetworkResponse(reply.getBytes(StandardCharsets.UTF_8)));

        // The body is the form encoding of the single package parameter, ending with "&".
        assertEquals("package=" + PKG + "&", sent);
        // The reply's isstart value is stored in AdConfig.isStart.
        assertEquals("true", AdConfig.isStart);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linAds).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recAds);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());
        assertEquals("Rose Frames", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText());
        list.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=org.example.heart",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With adsEnabled set to "no", the same reply hides the section.
        AdConfig.adsEnabled = "no";
        fetch(request -> new NetworkResponse(reply.getBytes(StandardCharsets.UTF_8)));
        assertEquals(View.GONE, activity.findViewById(R.id.linAds).getVisibility());
    }

    @Test
    public void resumeResetsTheCreationState() throws Exception {
        open(false);
        MyApplication app = MyApplication.instance;
        // Each field is changed and a leftover file is placed in cacheAppDir/.Tempvideos; one
        // pause and resume must undo all of it.
        app.selectionActive = true;
        app.selectedPath = "/x.jpg";
        app.selectedTheme = null;
        app.frameList.add(1);
        app.stickerList.add(1);
        MyApplication.cachedItems.add(1);
        File temp = new File(StoragePaths.cacheAppDir, ".Tempvideos");
        temp.mkdirs();
        File left = new File(temp, "old.mp4");
        assertTrue(left.createNewFile());

        controller.pause().resume();
        assertFalse(app.selectionActive);
        assertNull(app.selectedPath);
        // The theme falls back to Shine and is also saved under current_theme in the "theme"
        // preferences.
        assertEquals(Theme.Shine, app.selectedTheme);
        assertEquals(Theme.Shine.toString(), app.getSharedPreferences("theme", 0).getString("current_theme", null));
        assertTrue(app.frameList.isEmpty());
        assertTrue(app.stickerList.isEmpty());
        assertTrue(MyApplication.cachedItems.isEmpty());
        // The leftover temporary video file is deleted on resume.
        assertFalse(left.exists());
    }
}
