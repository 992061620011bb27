/*
 * Exercises the photo-to-video pipeline under Robolectric against the shared MyApplication
 * singleton. Setup writes three solid-colour JPEGs into app.selectedImages, and render() runs
 * ImageCreatorService synchronously so that app.videoImages fills with transition frames for a
 * theme. VideoPhotoActivity previews and edits that same state, CreateVideoService encodes the
 * listed frames (with or without app.audioTrack) and reports to ProgressActivity, and ffmpeg is
 * used to inspect the result. Because every step shares the singleton and static flags such as
 * ImageCreatorService.isFinished and MyApplication.isCreationStopped, setup calls app.reset() and
 * clears isFinished, and tests that encode render before starting the service.
 */
package com.pelvolin.lovevideomaker.activity;

import static com.pelvolin.lovevideomaker.activity.TestSupport.probeSeconds;
import static com.pelvolin.lovevideomaker.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.service.CreateVideoService;
import com.pelvolin.lovevideomaker.service.ImageCreatorService;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import app.callbacks.ProgressUpdater;
import app.media.StoragePaths;
import models.AudioTrack;
import models.PhotoItem;
import tasks.OpenVideoTask;
import themes.Theme;

/** Issue 5: photos become transition frames, the preview plays them, the service encodes the video. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    /**
     * The application singleton whose photo, frame, theme and music fields the tests read and
     * write.
     */
    MyApplication app;
    /**
     * A fresh temporary directory for this test's photos, copied music and extracted pixel row.
     */
    File dir;

    @Before
    public void threePhotos() throws Exception {
        app = MyApplication.instance;
        app.reset();
        // isFinished is static, so it is cleared here; any later true value can then only come
        // from a render in this test.
        ImageCreatorService.isFinished = false;
        dir = Files.createTempDirectory("slides").toFile();
        // Three photos make two adjacent pairs, and each pair becomes 30 frames, so a full render
        // gives 2 × 30 = 60 frames.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            addPhoto(color);
        }
        // Every media source the shadow MediaPlayer opens reports a 3000 ms duration and no
        // preparation delay, so the preview's music player can prepare without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * With three photos, Shine writes 60 non-empty files under tempDir/Shine. After the third
     * photo is dropped, one pair remains, so Slide writes 30 frames, the last at index 29, under
     * tempDir/Slide.
     */
    @Test
    public void photosBecomeThirtyFramesPerPairUnderTheThemesFolder() throws Exception {
        render(Theme.Shine);
        assertTrue(ImageCreatorService.isFinished);
        assertEquals(60, app.videoImages.size());
        for (String path : app.videoImages) {
            assertEquals(new File(StoragePaths.tempDir, "Shine"), new File(path).getParentFile());
            assertTrue(new File(path).length() > 0);
        }

        app.selectedImages.remove(2);
        // The list is cleared before the second render so that its size counts only the Slide
        // frames.
        app.videoImages.clear();
        render(Theme.Slide);
        assertEquals(30, app.videoImages.size());
        assertEquals(new File(StoragePaths.tempDir, "Slide"), new File(app.videoImages.get(29)).getParentFile());
    }

    @Test
    public void aMovedPhotoRedrawsFromThePairBeforeItAndAStopEndsTheRun() throws Exception {
        render(Theme.Shine);
        // Frame 0 belongs to pair 0-1 (frames 0-29) and frame 45 to pair 1-2 (frames 30-59).
        // Deleting both shows afterwards which files a rerun writes again.
        File first = new File(app.videoImages.get(0)), second = new File(app.videoImages.get(45));
        assertTrue(first.delete() && second.delete());

        // The photo at index 2 moved: pair 1-2 is drawn again, pair 0-1 is kept.
        app.minPosition = 2;
        render(Theme.Shine);
        // Only pair 1-2 is redrawn, yet the list keeps all 60 entries, and minPosition is returned
        // to Integer.MAX_VALUE once the run has used it.
        assertEquals(60, app.videoImages.size());
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(Integer.MAX_VALUE, app.minPosition);

        // With the stop flag set before the run, the service writes no frames and leaves
        // isFinished false.
        MyApplication.isCreationStopped = true;
        app.videoImages.clear();
        render(Theme.Shine);
        assertTrue(app.videoImages.isEmpty());
        assertFalse(ImageCreatorService.isFinished);
    }

    /**
     * At progress 0.25 the red photo has moved a quarter of the width to the left, so the red/blue
     * boundary sits at width*3/4. Pixels two columns either side of that point on the middle row
     * must be pure red and pure blue.
     */
    @Test
    public void slideTransitionPushesTheOldPhotoOutToTheLeft() {
        Bitmap red = solid(Color.RED), blue = solid(Color.BLUE);
        Bitmap frame = Bitmap.createBitmap(MyApplication.videoWidth, MyApplication.videoHeight, Bitmap.Config.ARGB_8888);
        Theme.Slide.drawTransition(new android.graphics.Canvas(frame), red, blue, 0.25f, new android.graphics.Paint());
        int y = MyApplication.videoHeight / 2;
        assertEquals(Color.RED, frame.getPixel(MyApplication.videoWidth * 3 / 4 - 2, y));
        assertEquals(Color.BLUE, frame.getPixel(MyApplication.videoWidth * 3 / 4 + 2, y));
    }

    /**
     * Native graphics mode makes bitmap drawing produce real pixels, which the later check on the
     * encoded first frame depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createVideoEncodesTheFramesInTheChosenFrameWithTheDefaultMusicAndTheProgressScreenEndsSaved() throws Exception {
        render(Theme.Shine);
        // border4 is chosen and the stored frame image is deleted, so the orange edge found in the
        // video must come from this run's frame selection.
        app.selectedFrame = R.drawable.border4;
        StoragePaths.frameImageFile.delete();
        // The theme's music resource is copied to a real file because the audio track is handed
        // over as a filesystem path.
        File music = new File(dir, "music1.mp3");
        try (InputStream in = app.getResources().openRawResource(Theme.Shine.getMusicResId())) {
            Files.copy(in, music.toPath());
        }
        app.audioTrack = new AudioTrack();
        app.audioTrack.path = music.getAbsolutePath();
        app.audioTrack.duration = 3000;

        // The progress screen is built before the service runs, so it exists to show the
        // percentage and then the saved-video layout.
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class,
                new Intent().putExtra("VideoMaker", true)).setup().get();
        CreateVideoService service = Robolectric.buildService(CreateVideoService.class).create().get();
        // onHandleIntent is called directly on the test thread, so totalTime is already set when
        // it returns.
        service.onHandleIntent(new Intent());
        // 3 photos at 2 s each, less one.
        assertEquals(5f, service.totalTime, 0f);

        // Encoding finishes asynchronously, so the test polls through TestSupport.waitFor until
        // the watch-video layout becomes visible.
        waitFor(() -> progress.watchVideoLayout.getVisibility() == View.VISIBLE, 60);
        assertTrue(progress.progressText.getText().toString().matches("Creating Video \\d+%"));
        assertEquals(View.GONE, progress.progressBar.getVisibility());
        assertTrue(progress.videoPath.endsWith(".mp4"));
        // The probed file length must match totalTime within one frame at 30 frames per second,
        // that is 1/30 s.
        assertEquals(service.totalTime, probeSeconds(progress.videoPath), 1 / 30f);
        // The first frame's middle row: the frame's orange border at the edge, and in the middle a photo
        // (pure red, green or blue) seen through the frame, not black.
        File row = new File(dir, "row.rgb");
        // ffmpeg decodes only the first frame, converts it to packed 8-bit RGB and crops one
        // full-width row at y = 640. The output therefore holds 3 bytes per pixel, from left to
        // right.
        TestSupport.run("ffmpeg", "-v", "error", "-i", progress.videoPath, "-frames:v", "1", "-vf",
                "format=rgb24,crop=iw:1:0:640", "-f", "rawvideo", row.getAbsolutePath());
        byte[] rgb = Files.readAllBytes(row.toPath());
        // Pixel 0 is the left edge; red above 200 and green above 100 there is the orange border.
        assertTrue((rgb[0] & 255) > 200 && (rgb[1] & 255) > 100);
        // Byte offset 360 * 3 is pixel column 360 of the row, where the photo shows through the
        // frame.
        int r = rgb[360 * 3] & 255, g = rgb[360 * 3 + 1] & 255, b = rgb[360 * 3 + 2] & 255;
        // One channel above 200 rules out black, and a sum under 320 rules out two or three strong
        // channels together. For example, 250,10,10 sums to 270 and passes, while 250,250,0 sums
        // to 500 and fails.
        assertTrue(r + "," + g + "," + b, Math.max(r, Math.max(g, b)) > 200 && r + g + b < 320);
        // After a successful encode, the finished flag is cleared and the photo selection is
        // emptied.
        assertFalse(ImageCreatorService.isFinished);
        assertTrue(app.selectedImages.isEmpty());
    }

    @Test
    public void createVideoWithoutMusicEncodesTheFramesAlone() throws Exception {
        render(Theme.Shine);
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class,
                new Intent().putExtra("VideoMaker", true)).setup().get();
        Robolectric.buildService(CreateVideoService.class).create().get().onHandleIntent(new Intent());
        // No audio track is set, so the length comes from the photo gaps alone: one second shorter
        // than the 5 s total seen with music.
        waitFor(() -> progress.watchVideoLayout.getVisibility() == View.VISIBLE, 60);
        // 3 photos at 2 s each: two gaps of 2 s.
        assertEquals(4.0, probeSeconds(progress.videoPath), 0.1);
    }

    @Test
    public void aFailedEncodingSaysSoAndClearsTheRun() throws Exception {
        // The chosen song was deleted before Create: ffmpeg fails.
        render(Theme.Shine);
        // The path names a file in this test's directory that is never written, so the encoder has
        // no audio to read.
        app.audioTrack = new AudioTrack();
        app.audioTrack.path = new File(dir, "gone.mp3").getAbsolutePath();
        app.audioTrack.duration = 3000;
        CreateVideoService service = Robolectric.buildService(CreateVideoService.class).create().get();
        service.onHandleIntent(new Intent());
        // Failure shows as the finished flag turning false; notification 1001 on the service's
        // manager then carries the failure text.
        waitFor(() -> !ImageCreatorService.isFinished, 30);
        assertEquals("Video creation failed", shadowOf(service.manager).getNotification(1001)
                .extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void previewRunsOneTickLoopAndANewSongReleasesTheOldPlayer() throws Exception {
        // The activity sets up its music player asynchronously, so the test waits for mediaPlayer
        // before counting ticks.
        VideoPhotoActivity activity = Robolectric.buildActivity(VideoPhotoActivity.class).setup().get();
        waitFor(() -> activity.mediaPlayer != null, 20);
        render(Theme.Shine);
        // The theme music is ready: one tick per 100 ms at 2 s per photo, so ten frames in a second.
        for (int tick = 0; tick < 10; tick++) {
            // Each 100 ms of main-looper time is one playback tick, and each tick advances
            // frameIndex by one, giving 10 after ten steps.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(10, activity.frameIndex);

        android.media.MediaPlayer old = activity.mediaPlayer;
        // A result for request code 101 with RESULT_OK and no data makes the activity replace its
        // player. The previous player must reach END, the state a shadow MediaPlayer enters after
        // release().
        activity.onActivityResult(101, android.app.Activity.RESULT_OK, null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
    }

    @Test
    public void progressScreenShowsTheGivenPercentThenTheSavedVideoOpens() {
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class,
                new Intent().putExtra("VideoMaker", true)).setup().get();
        progress.runOnUiThread(new ProgressUpdater(progress, 40));
        assertEquals("Creating Video 55%", progress.progressText.getText().toString());

        new OpenVideoTask(app, "/videos/v.mp4").run();
        assertEquals(View.VISIBLE, progress.watchVideoLayout.getVisibility());
        assertEquals("Your Video Saved Successfully", progress.saveLabel.getText().toString());
        progress.watchVideoLayout.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoEffectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("/videos/v.mp4", open.getStringExtra("path"));
        assertTrue(progress.isFinishing());
    }

    @Test
    public void previewPlaysSeeksPicksThemeFrameDurationCreatesAndAsksOnBack() throws Exception {
        VideoPhotoActivity activity = Robolectric.buildActivity(VideoPhotoActivity.class).setup().get();
        // Building the preview starts ImageCreatorService. The seek bar maximum is already 60, the
        // frame count for three photos, and 60 frames at 15 per second (30 per 2 s) show as 00:04.
        assertEquals(ImageCreatorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(60, activity.playSeekBar.getMax());
        assertEquals("00:04", activity.endTimeText.getText().toString());
        // The default theme music is prepared in the background; idling the main looper afterwards
        // lets the activity finish handling it.
        waitFor(() -> app.audioTrack != null, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isCustomMusic);

        render(Theme.Shine);
        // One playback tick shows the rendered frames as the seek bar's secondary progress.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The secondary progress equals the frames rendered so far, which is 60 after a full Shine
        // render.
        assertEquals(60, activity.playSeekBar.getSecondaryProgress());
        SeekBar seekBar = activity.playSeekBar;
        // Seeking to progress 45 lands on frameIndex 46; at 15 frames per second, 45 frames are 3
        // s, shown as 00:03.
        activity.onStartTrackingTouch(seekBar);
        seekBar.setProgress(45);
        activity.onStopTrackingTouch(seekBar);
        assertEquals(46, activity.frameIndex);
        assertEquals("00:03", activity.timeText.getText().toString());
        activity.findViewById(R.id.video_clicker).performClick();
        assertTrue(activity.playbackController.isPaused);

        // Another theme: its frames are rendered anew and its music replaces the old one.
        activity.themeLayout.performClick();
        // The animation list has no view holders until it is measured and laid out. audioTrack is
        // nulled so that the later wait proves new music was loaded.
        layout(activity.animationRecycler);
        app.audioTrack = null;
        item(activity.animationRecycler, 2).findViewById(R.id.dThumb).performClick();
        assertEquals(Theme.Slide, app.selectedTheme);
        // Picking a theme clears the old frames and starts a render whose intent names the theme
        // by its toString value.
        assertTrue(app.videoImages.isEmpty());
        Intent render = shadowOf(app).getNextStartedService();
        assertEquals("Slide", render.getStringExtra("selected_theme"));
        waitFor(() -> app.audioTrack != null, 20);
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded track must be a byte-for-byte copy of the Slide theme's raw music resource.
        try (InputStream in = app.getResources().openRawResource(R.raw.music_slide)) {
            assertTrue(Arrays.equals(in.readAllBytes(), Files.readAllBytes(new File(app.audioTrack.path).toPath())));
        }

        activity.findViewById(R.id.dFrame).performClick();
        layout(activity.frameRecycler);
        // The third entry in the frame list is border3, and choosing it writes a non-empty
        // frameImageFile.
        item(activity.frameRecycler, 2).findViewById(R.id.imageView).performClick();
        assertEquals(R.drawable.border3, app.selectedFrame);
        assertTrue(StoragePaths.frameImageFile.length() > 0);

        activity.findViewById(R.id.dDuration).performClick();
        layout(activity.durationRecycler);
        // The fifth duration entry sets 3 s per photo.
        item(activity.durationRecycler, 4).performClick();
        assertEquals(3f, app.imageDuration, 0f);

        // The first back press opens a confirmation dialog, and "no" only dismisses it. "Yes" on a
        // second dialog finishes the screen and sets the global stop flag.
        activity.onBackPressed();
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.btn_no).performClick();
        assertFalse(alert.isShowing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(MyApplication.isCreationStopped);
    }

    @Test
    public void createGoesThroughTheAdToTheServiceAndTheProgressScreen() {
        VideoPhotoActivity activity = Robolectric.buildActivity(VideoPhotoActivity.class).setup().get();
        // Services started while the preview was built are cleared, so the next started service is
        // the one the done button launches.
        shadowOf(app).clearStartedServices();
        activity.doneLayout.performClick();
        assertEquals(CreateVideoService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("VideoMaker", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addPhotosWhileDrawingThenBackUnchangedDrawsTheFramesAgain() {
        VideoPhotoActivity activity = Robolectric.buildActivity(VideoPhotoActivity.class).setup().get();
        activity.findViewById(R.id.dAddImage).performClick();
        // The run that was drawing sees the stop and quits unfinished.
        render(Theme.Shine);
        assertFalse(ImageCreatorService.isFinished);
        shadowOf(app).clearStartedServices();
        // A request-code-102 result with RESULT_OK starts ImageCreatorService again, and the
        // following render completes all 60 frames.
        activity.onActivityResult(102, android.app.Activity.RESULT_OK, null);
        assertEquals(ImageCreatorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        render(Theme.Shine);
        assertEquals(60, app.videoImages.size());
    }

    @Test
    public void startScreenShowsTheProgressScreenWhileAVideoIsMade() {
        // A fake running CreateVideoService is registered with the shadow ActivityManager, and
        // StartActivity must forward straight to ProgressActivity and finish.
        android.app.ActivityManager.RunningServiceInfo running = new android.app.ActivityManager.RunningServiceInfo();
        running.service = new android.content.ComponentName(app, CreateVideoService.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setServices(java.util.Collections.singletonList(running));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /**
     * Sets the theme on the singleton first, then runs the service's work on the test thread with
     * the theme's toString as the selected_theme extra. The render is complete when this returns.
     */
    private void render(Theme theme) {
        app.selectedTheme = theme;
        Robolectric.buildService(ImageCreatorService.class).create().get()
                .onHandleIntent(new Intent().putExtra("selected_theme", theme.toString()));
    }

    private void addPhoto(int color) throws Exception {
        // Files are named by the selection size before adding, so the three setup photos become
        // 0.jpg, 1.jpg and 2.jpg in dir.
        File file = new File(dir, app.selectedImages.size() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoItem item = new PhotoItem();
        item.path = file.getAbsolutePath();
        app.selectedImages.add(item);
    }

    /**
     * Returns a video-sized ARGB_8888 bitmap filled with one colour.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(MyApplication.videoWidth, MyApplication.videoHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * RecyclerView binds view holders only during layout. Lists are therefore measured at exactly
     * 1080 px wide and at most 1920 px tall, then laid out at their measured height before items
     * are looked up.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /**
     * Needs layout() first: without it findViewHolderForAdapterPosition returns null, and reading
     * itemView then throws NullPointerException.
     */
    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
