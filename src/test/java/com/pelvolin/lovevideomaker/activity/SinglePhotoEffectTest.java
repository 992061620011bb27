/*
 * Robolectric tests of the single-photo effect screen. The screen shows a cropped photo under a
 * theme overlay, offers music, sticker, text and frame panels, and saves a video through ffmpeg.
 * setUp turns ads off, gives every MediaPlayer a 4000 ms duration and stores a generated 4 s song
 * as MyApplication's custom audio track. Each test first calls open, which writes a red photo,
 * starts the screen with its path as "processedImagePath" and waits for the copy to finish. The
 * controller field lets tearDown pause, stop and destroy the activity unless a test already did
 * that and cleared it.
 */
package com.pelvolin.lovevideomaker.activity;

import static com.pelvolin.lovevideomaker.activity.TestSupport.run;
import static com.pelvolin.lovevideomaker.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.stickerdata.ClgSingleFingerView;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import ads.AdConfig;
import app.media.CategoryRegistry;
import models.AudioTrack;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoEffectTest {
    private ActivityController<SinglePhotoEffectActivity> controller;
    private SinglePhotoEffectActivity activity;

    @Before
    public void setUp() throws Exception {
        AdConfig.adsEnabled = "false";
        // The provider answers for every data source, so whichever file the screen plays reports
        // 4000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // A 4 s song picked earlier (as the music trimmer leaves it), so the bundled one is not loaded.
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        // This makes a 4 s stereo ("-ac 2") 440 Hz tone, matching track.duration below.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-ac", "2", song.getPath());
        AudioTrack track = new AudioTrack();
        track.path = song.getPath();
        track.duration = 4000;
        MyApplication.instance.audioTrack = track;
        MyApplication.instance.isCustomMusic = true;
    }

    @After
    public void tearDown() {
        // The field is null when a test has already destroyed the activity, so it is never
        // destroyed twice.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen as the single-photo picker does, with a red 240x320 photo. */
    private void open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoEffectActivity.class)
                .putExtra("processedImagePath", file.getPath());
        controller = Robolectric.buildActivity(SinglePhotoEffectActivity.class, intent).setup();
        activity = controller.get();
        // The "Please Wait" dialog stays up until the photo is copied off the UI thread.
        waitFor(() -> !activity.loadingDialog.isShowing(), 30);
        // The screen copies the photo into its private "temp" directory as tempPic.jpg and works
        // on that copy.
        assertEquals(activity.getDir("temp", 0) + "/tempPic.jpg", activity.processedPhotoPath);
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void opensWithThePhotoUnderATheme() throws Exception {
        open();
        Bitmap shown = bitmapOf(activity.findViewById(R.id.dVideoView));
        assertEquals(240, shown.getWidth());
        // The shown bitmap keeps the photo's 240 px width and its red colour.
        assertEquals(Color.RED, shown.getPixel(10, 10));

        // The six bundled themes are listed, the third plays over the photo.
        ViewGroup effects = activity.findViewById(R.id.dEffectLayout);
        // There are six themes. Index 2 is checked on open, themeName is "/" plus its name, and
        // the overlay already has an image.
        assertEquals(6, effects.getChildCount());
        assertEquals(View.VISIBLE, effects.getChildAt(2).findViewById(R.id.imgCheck).getVisibility());
        assertEquals("/" + activity.themes.get(2).name, MyApplication.themeName);
        assertNotNull(activity.overlayImage.getDrawable());

        effects.getChildAt(0).findViewById(R.id.effectItem).performClick();
        // Picking the first theme sets themeName from themeFolderNames and hides the check mark on
        // the old one.
        assertEquals("/" + activity.themeFolderNames.get(0), MyApplication.themeName);
        assertEquals(View.GONE, effects.getChildAt(2).findViewById(R.id.imgCheck).getVisibility());

        // More opens the template screen; the template it returns by name is applied.
        activity.findViewById(R.id.llMoreEffect).performClick();
        ShadowActivity.IntentForResult more = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, more.requestCode);
        assertEquals(CropPhotoActivity.class.getName(), more.intent.getComponent().getClassName());
        // The returned name is lower-cased and prefixed with "/", so "THEME5" becomes "/theme5"
        // and selectedIndex moves to that theme.
        shadowOf(activity).receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("result", "THEME5"));
        assertEquals("/theme5", MyApplication.themeName);
        assertEquals("theme5", activity.themes.get(activity.selectedIndex).name);
    }

    @Test
    public void panelsMusicStickerTextAndFrame() throws Exception {
        open();
        activity.findViewById(R.id.dMusic).performClick();
        ShadowActivity.IntentForResult music = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, music.requestCode);
        assertEquals(MusicSelectActivity.class.getName(), music.intent.getComponent().getClassName());
        // A result of true means a song was picked. The screen sets isCustomMusic and plays the
        // song looped.
        shadowOf(activity).receiveResult(music.intent, Activity.RESULT_OK, new Intent().putExtra("result", true));
        assertTrue(MyApplication.instance.isCustomMusic);
        assertTrue(activity.mediaPlayer.isLooping());

        activity.findViewById(R.id.dTheme).performClick();
        assertEquals(View.VISIBLE, activity.effectSelectLayout.getVisibility());
        activity.findViewById(R.id.dEdit).performClick();
        assertEquals(View.GONE, activity.effectSelectLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.editLayout.getVisibility());

        activity.findViewById(R.id.dStricker).performClick();
        assertEquals(View.VISIBLE, activity.stickerLayout.getVisibility());
        // Idling lets the sticker list lay out its children, so getChildAt(0) is not null.
        idle();
        activity.stickerRecycler.getChildAt(0).performClick();
        FrameLayout container = activity.findViewById(R.id.dContainer);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ClgSingleFingerView);

        activity.findViewById(R.id.dAddText).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5555, request.requestCode);
        assertEquals(TextStickerActivity.class.getName(), request.intent.getComponent().getClassName());
        TextStickerActivity editor = Robolectric.buildActivity(TextStickerActivity.class, request.intent).setup().get();
        idle();
        editor.textInput.setText("Forever");
        editor.findViewById(R.id.dDone).performClick();
        // No data intent is passed. The new text sticker shows the static
        // TextStickerActivity.resultBitmap, so the result code alone is enough.
        shadowOf(activity).receiveResult(request.intent, shadowOf(editor).getResultCode(), null);
        assertEquals(2, container.getChildCount());
        ClgSingleFingerView text = (ClgSingleFingerView) container.getChildAt(1);
        assertEquals(TextStickerActivity.resultBitmap, bitmapOf(text.imageView));
        // The text sticker is the second entry in CategoryRegistry.stickers, after the picture
        // sticker added above.
        assertEquals(text, CategoryRegistry.stickers.get(1).view);

        activity.findViewById(R.id.dFrame).performClick();
        assertEquals(View.VISIBLE, activity.frameLayout.getVisibility());
        idle();
        RecyclerView frames = activity.findViewById(R.id.dFrameRecycle);
        // Tapping the second frame puts its image into frameImage.
        frames.getChildAt(1).findViewById(R.id.imageView).performClick();
        assertNotNull(activity.frameImage.getDrawable());
    }

    @Test
    public void saveMakesAVideoAndShareOpensIt() throws Exception {
        open();
        activity.findViewById(R.id.dDone).performClick();
        assertTrue(activity.effectDialog.isShowing());
        // A failed ffmpeg pass closes the dialog.
        waitFor(() -> activity.playLayout.getVisibility() == View.VISIBLE || !activity.effectDialog.isShowing(), 240);
        assertEquals(View.VISIBLE, activity.playLayout.getVisibility());
        assertEquals("Your video was saved successfully.", activity.processText.getText().toString());

        activity.playVideoText.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("filepath");
        assertTrue(path, path.endsWith(".mp4"));
        String probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height",
                "-of", "csv=p=0", path);
        // The video stream must be MyApplication.videoWidth by videoHeight, and an audio stream
        // from the 4 s song must be present.
        assertTrue(probe, probe.contains("video," + MyApplication.videoWidth + "," + MyApplication.videoHeight));
        assertTrue(probe, probe.contains("audio"));
        // Opening the share screen also finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFirstClosesTheStickerPanelThenAsks() throws Exception {
        open();
        activity.findViewById(R.id.dStricker).performClick();
        // The latest dialog is kept so the next step can show that Back opened no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        // The first Back only closes the open sticker panel.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.stickerLayout.getVisibility());
        assertSame(before, ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.dBack).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.btn_no).performClick();
        assertFalse(alert.isShowing());
        assertFalse(activity.isFinishing());

        // With no panel open, Back asks the exit question, and yes finishes the screen.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicChosenEarlierPlaysResumesAfterStayingAndIsReleasedOnClose() throws Exception {
        open();
        MediaPlayer player = activity.mediaPlayer;
        assertTrue(player.isPlaying());
        // As on a device, a call in the wrong state (start after stop) puts the player in error.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        // Back, "no" on the exit question, then a tap pauses and the next one plays on.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        View preview = activity.findViewById(R.id.dEffectPreviewLayout);
        // The first tap pauses and the second resumes. Under EMULATE, a resume done as start after
        // stop would put the player in error, so isPlaying passes only if the pause was a real
        // pause.
        preview.performClick();
        preview.performClick();
        assertTrue(player.isPlaying());

        // Destroy must release the player (state END) and remove pending playbackController
        // callbacks from the handler, so nothing runs after close.
        controller.pause().stop().destroy();
        controller = null;
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(activity.handler.hasCallbacks(activity.playbackController));
    }
}
