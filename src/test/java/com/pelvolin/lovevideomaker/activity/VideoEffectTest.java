/*
 * Runs the video effect editor end to end under Robolectric, using real ffmpeg and ffprobe. A 2 s
 * blue clip is made once, and each test opens the editor on it and waits for the slideshow field,
 * which marks the end of the first ffmpeg pass. The tests cover fitting and looped playback, the
 * theme frame overlay and how it advances, text and image stickers driven by touch events,
 * fetching more themes, rendering the saved mp4, and the audio player's lifecycle. Several checks
 * read static state shared with the app, such as MyApplication.themeName and
 * CategoryRegistry.stickers. tearDown destroys the controller unless a test has already done so
 * and set it to null.
 */
package com.pelvolin.lovevideomaker.activity;

import static com.pelvolin.lovevideomaker.activity.TestSupport.probeSeconds;
import static com.pelvolin.lovevideomaker.activity.TestSupport.run;
import static com.pelvolin.lovevideomaker.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.stickerdata.ClgSingleFingerView;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import ads.AdConfig;
import app.media.CategoryRegistry;
import models.AudioTrack;
import app.storage.AppDirectories;

@RunWith(RobolectricTestRunner.class)
public class VideoEffectTest {
    private static File input;

    private ActivityController<VideoEffectActivity> controller;
    private VideoEffectActivity activity;

    /** A 2 s blue clip, made once. */
    @BeforeClass
    public static void makeVideo() throws Exception {
        input = File.createTempFile("vfx-input", ".mp4");
        // The lavfi colour source gives a 160x240 solid blue clip at 10 fps for 2 s, which is 20
        // frames. The size differs from the screen, so the editor's first pass must rescale it.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=blue:s=160x240:d=2:r=10", "-c:v", "libx264",
                "-preset", "ultrafast", "-pix_fmt", "yuv420p", input.getPath());
    }

    @Before
    public void setUp() {
        // adsEnabled is a String, so it is set to "false" rather than to a boolean.
        AdConfig.adsEnabled = "false";
        // a video picked on the start screen, which clears the flag ProgressActivity sets
        StartActivity.pickingVideo = false;
        // Every source a shadow MediaPlayer opens reports a 2000 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        // anotherPickedSongReplacesThePlayerAndClosingReleasesIt destroys the controller itself
        // and sets it to null, and this check keeps it from being destroyed twice.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the editor on the clip and waits for its first ffmpeg pass to end. */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEffectActivity.class)
                .putExtra("path", input.getPath());
        controller = Robolectric.buildActivity(VideoEffectActivity.class, intent).setup();
        activity = controller.get();
        // Up to 60 s is allowed because a real ffmpeg encode has to finish first. Idling
        // afterwards runs whatever the pass posted back to the main thread.
        waitFor(() -> activity.slideshow != null, 60);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int pixel(ImageView view) {
        // Samples the overlay's bitmap at (5, 5), near its corner, so a single pixel stands in for
        // the whole frame.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    private int framePixel(int theme, int frame) {
        String dir = activity.effectItems.get(theme).path;
        // theme indexes effectItems and frame names the numbered PNG in that theme's folder.
        // Frames start at 1.png.
        return BitmapFactory.decodeFile(dir + "/" + frame + ".png").getPixel(5, 5);
    }

    @Test
    public void pickedVideoIsFittedAndPlaysLooped() throws Exception {
        open();
        assertFalse(activity.processDialog.isShowing());
        // With csv=p=0, ffprobe prints only "width,height" for the first video stream, which is
        // compared with the screen size MyApplication holds.
        String size = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", activity.tempVideoPath);
        assertEquals(MyApplication.screenWidth + "," + MyApplication.screenHeight, size);

        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(Uri.fromFile(new File(activity.tempVideoPath)).toString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // A fresh player is handed to the prepared listener so the test can see whether the
        // listener turns looping on.
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertEquals(View.INVISIBLE, activity.playPauseButton.getVisibility());

        // The six bundled themes are unzipped; theme 1 plays by default.
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.dEffectLayout)).getChildCount());
        // With no theme chosen, index 1 is shown, and the overlay starts on its first frame.
        assertEquals(framePixel(1, 1), pixel(activity.overlayImage));
    }

    @Test
    public void choosingAThemeShowsItsFramesOverTheVideo() throws Exception {
        open();
        ViewGroup themes = activity.findViewById(R.id.dEffectLayout);
        themes.getChildAt(0).findViewById(R.id.effectItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, themes.getChildAt(0).findViewById(R.id.imgCheck).getVisibility());
        assertEquals(View.GONE, themes.getChildAt(1).findViewById(R.id.imgCheck).getVisibility());
        String folder = new File(activity.effectItems.get(0).path).getName();
        // themeName holds the theme folder's name with a leading slash, for example "/hearts" for
        // a folder named hearts.
        assertEquals("/" + folder, MyApplication.themeName);
        assertEquals(framePixel(0, 1), pixel(activity.overlayImage));
        // Advancing the main looper's clock by 66 ms must be enough for the overlay to move on to
        // frame 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(66));
        assertEquals(framePixel(0, 2), pixel(activity.overlayImage));
        // Frames 1 and 2 must differ; otherwise the previous assertion would pass even if the
        // overlay never advanced.
        assertNotEquals(framePixel(0, 1), framePixel(0, 2));
        // Each frame file is closed once decoded: no descriptor points into the theme's folder.
        String dir = new File(activity.effectItems.get(0).path).getCanonicalPath() + "/";
        // /proc/self/fd holds one link for each descriptor this process has open, and
        // getCanonicalPath resolves each link to the file behind it.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().startsWith(dir));
        }
    }

    @Test
    public void textStickerComesBackAsAStickerView() throws Exception {
        open();
        activity.findViewById(R.id.dAddText).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // 5555 is the request code the editor uses for the text-sticker screen.
        assertEquals(5555, request.requestCode);
        assertEquals(TextStickerActivity.class.getName(), request.intent.getComponent().getClassName());

        // The sticker editor is built from the exact intent the effect editor sent, so it sees the
        // same extras.
        TextStickerActivity editor = Robolectric.buildActivity(TextStickerActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.textInput.setText("Forever");
        editor.findViewById(R.id.dDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result carries no data, so the sticker's bitmap can only arrive through the static
        // TextStickerActivity.resultBitmap, which the next assertions compare it with.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, activity.container.getChildCount());
        ClgSingleFingerView sticker = (ClgSingleFingerView) activity.container.getChildAt(0);
        assertEquals(TextStickerActivity.resultBitmap,
                ((BitmapDrawable) sticker.imageView.getDrawable()).getBitmap());
        // The registry entry and the container child are the same view object.
        assertEquals(sticker, CategoryRegistry.stickers.get(0).view);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The event uses the current uptime for both down and event time and no meta state. It is
        // recycled after dispatch to return it to MotionEvent's pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static float centerX(View v) {
        // Translation plus half the layout width gives the view's centre in its parent whenever
        // translation alone places it. For example, a translation of 100 and a width of 60 give
        // 130.
        return v.getTranslationX() + v.getLayoutParams().width / 2f;
    }

    private static float centerY(View v) {
        return v.getTranslationY() + v.getLayoutParams().height / 2f;
    }

    @Test
    public void stickerDragsScalesRotatesSelectsAndIsRemoved() throws Exception {
        open();
        activity.findViewById(R.id.dStricker).performClick();
        RecyclerView grid = activity.findViewById(R.id.dStrickerRecycle);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the first two cells adds two stickers. The second is added last, so it lies on
        // top.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, CategoryRegistry.stickers.size());
        ClgSingleFingerView first = CategoryRegistry.stickers.get(0).view;
        ClgSingleFingerView second = CategoryRegistry.stickers.get(1).view;
        // Both were deselected after adding: no frame shows.
        assertEquals(View.GONE, first.borderView.getVisibility());

        // A tap on the top sticker (the second) selects it; a drag moves it alone.
        float x = centerX(second.imageView), y = centerY(second.imageView);
        // A DOWN at the second sticker's centre selects it, which shows both its border and its
        // resize handle.
        touch(second, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(View.VISIBLE, second.borderView.getVisibility());
        assertEquals(View.VISIBLE, second.handleView.getVisibility());
        touch(second, MotionEvent.ACTION_MOVE, x + 30, y + 10);
        touch(second, MotionEvent.ACTION_UP, x + 30, y + 10);
        // After a 30 px drag, only the dragged sticker's centre has moved; the first stays put
        // within half a pixel.
        assertEquals(x + 30, centerX(second.imageView), 0.5f);
        assertEquals(x, centerX(first.imageView), 0.5f);

        // Dragging the handle out from the centre scales the sticker up and turns it.
        int width = second.imageView.getLayoutParams().width;
        float hx = centerX(second.handleView), hy = centerY(second.handleView);
        float cx = centerX(second.imageView), cy = centerY(second.imageView);
        touch(second, MotionEvent.ACTION_DOWN, hx, hy);
        // Moving the handle to twice its offset from the centre doubles the distance, so the scale
        // factor is 2. For example, an offset of (40, 40) becomes (80, 80), and the width must
        // double to within 2 px.
        touch(second, MotionEvent.ACTION_MOVE, cx + (hx - cx) * 2, cy + (hy - cy) * 2);
        touch(second, MotionEvent.ACTION_UP, cx + (hx - cx) * 2, cy + (hy - cy) * 2);
        assertEquals(width * 2, second.imageView.getLayoutParams().width, 2);
        touch(second, MotionEvent.ACTION_DOWN, cx + (hx - cx) * 2, cy + (hy - cy) * 2);
        // Turning the offset (dx, dy) into (-dy, dx) keeps its length and rotates it a quarter
        // turn about the centre. For example, (80, 0) becomes (0, 80), so the rotation must read
        // 90 degrees within 1 and the scale stays unchanged.
        touch(second, MotionEvent.ACTION_MOVE, cx - (hy - cy) * 2, cy + (hx - cx) * 2);
        assertEquals(90f, second.imageView.getRotation(), 1f);

        // Selecting the other sticker hides this one's controls; its delete icon removes it.
        touch(first, MotionEvent.ACTION_DOWN, centerX(first.imageView), centerY(first.imageView));
        // Selecting the first sticker hides the controls of the one selected before it.
        touch(first, MotionEvent.ACTION_UP, centerX(first.imageView), centerY(first.imageView));
        assertEquals(View.GONE, second.borderView.getVisibility());
        // A DOWN on the delete icon is enough to remove the sticker from both the registry and the
        // container; no UP follows.
        touch(first, MotionEvent.ACTION_DOWN, centerX(first.deleteView), centerY(first.deleteView));
        assertEquals(1, CategoryRegistry.stickers.size());
        assertEquals(second, CategoryRegistry.stickers.get(0).view);
        assertEquals(1, activity.container.getChildCount());
    }

    @Test
    public void moreThemesNeedsTheNetworkAndAppliesTheDownloadedTheme() throws Exception {
        open();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The live network info is saved first so it can be put back for the online half of the
        // test.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.llMoreEffect).performClick();
        assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
        // While offline, a toast is shown and no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.llMoreEffect).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 100 opens CropPhotoActivity, whose result names the theme to use.
        assertEquals(100, request.requestCode);
        assertEquals(CropPhotoActivity.class.getName(), request.intent.getComponent().getClassName());

        // A downloaded theme lands in the themes folder; its name comes back as "result".
        File theme = new File(AppDirectories.getThemesDir(activity), "Roses");
        // Builds a theme folder by hand: theme.png copied from bundled theme 0, plus frames 1.png
        // and 2.png as solid green 36x64 images.
        theme.mkdirs();
        Files.copy(new File(activity.effectItems.get(0).path, "theme.png").toPath(), new File(theme, "theme.png").toPath());
        Bitmap frame = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF00FF00);
        for (int i = 1; i <= 2; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(theme, i + ".png"))) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The theme's name comes back under the "result" extra, as CropPhotoActivity returns it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("result", "Roses"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/Roses", MyApplication.themeName);
        // The strip now holds seven items: the six bundled themes plus Roses.
        assertEquals(7, ((ViewGroup) activity.findViewById(R.id.dEffectLayout)).getChildCount());
        // The overlay now shows the new theme's green frame, 0xFF00FF00 being opaque green.
        assertEquals(0xFF00FF00, pixel(activity.overlayImage));
    }

    @Test
    public void saveRendersTheThemeIntoAnMp4OfTheClipsLengthAndOpensShare() throws Exception {
        open();
        activity.findViewById(R.id.dNext).performClick();
        assertTrue(activity.saveDialog.isShowing());
        // Up to 120 s is allowed for the render. The play layout becoming visible marks the end of
        // the save.
        waitFor(() -> activity.playLayout.getVisibility() == View.VISIBLE, 120);
        assertEquals("Your video was saved successfully.", activity.saveProcessText.getText().toString());

        activity.playVideoText.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        String path = share.getStringExtra("filepath");
        double seconds = probeSeconds(path);
        // The output must last as long as the 2 s input, within 0.25 s.
        assertEquals(2.0, seconds, 0.25);

        // The theme's top band is burnt into the frames; the clip shows below it.
        File png = new File(input.getPath() + ".png");
        // Extracts the single frame at 1 s into a PNG next to the input clip.
        run("ffmpeg", "-y", "-ss", "1", "-i", path, "-frames:v", "1", png.getPath());
        Bitmap shot = BitmapFactory.decodeFile(png.getPath());
        // band is sampled at (10, 10) in the top band, and below is sampled 10 px above the bottom
        // edge, halfway across.
        int band = shot.getPixel(10, 10), below = shot.getPixel(shot.getWidth() / 2, shot.getHeight() - 10);
        boolean themed = false;
        // A match with any of theme frames 1 to 4 is accepted as the band.
        for (int k = 1; k <= 4; k++) themed |= close(framePixel(activity.selectedEffect, k), band);
        assertTrue("theme band over the clip", themed);
        // 0xFF0000FF is opaque blue, the colour of the generated clip.
        assertTrue("blue clip below the band", close(0xFF0000FF, below));
    }

    private static boolean close(int a, int b) {
        // Colours count as close when each of red, green and blue differs by less than 40; alpha
        // is ignored. For example, 0xFF0000FF and 0xFF1010F0 differ by 16, 16 and 15, so they
        // match.
        return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
                && Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    @Test
    public void anotherPickedSongReplacesThePlayerAndClosingReleasesIt() throws Exception {
        open();
        AudioTrack track = new AudioTrack();
        track.path = input.getPath();
        // The "song" is the test clip itself, since the shadow player reports the same fixed info
        // for any source. The result below carries no data, so the track is set on the application
        // instance beforehand.
        MyApplication.instance.audioTrack = track;
        // As the music picker answers request 101, twice.
        Intent request = new Intent(activity, MusicSelectActivity.class);
        // Starting for result and then receiving with the same intent pairs the answer with
        // pending request 101.
        activity.startActivityForResult(request, 101);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        MediaPlayer first = activity.audioPlayer;
        activity.startActivityForResult(request, 101);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // END is the shadow's state for a released player, so the first player was released when
        // the second replaced it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(activity.audioPlayer.isPlaying());

        MediaPlayer second = activity.audioPlayer;
        controller.pause().stop().destroy();
        // Set to null so that tearDown does not destroy the controller a second time.
        controller = null;
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }
}
