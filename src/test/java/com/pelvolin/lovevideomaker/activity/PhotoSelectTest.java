/*
 * Robolectric tests of photo picking. Albums and photos come from rows of a fake media store, taps
 * build a selection on the shared MyApplication instance, and the order screen reorders and trims
 * that selection before moving on to the video screen. makeAlbums writes real JPEGs, serves their
 * paths with album names and resets the app state. open stores its flag in
 * StartActivity.useSingleImage and builds the picker with an optional intent. The tests pass true
 * for multi-photo picking and false for the crop path, where the tapped photo goes through UCrop
 * to SinglePhotoEffectActivity. The main looper is idled after actions so posted UI work settles
 * before asserting.
 */
package com.pelvolin.lovevideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.TestSupport.MediaStoreProvider;
import com.pelvolin.lovevideomaker.utils.MyApplication;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import models.PhotoItem;

/** Issue 4: picking photos from the media store's albums, cropping one, reordering them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectTest {

    MyApplication app;
    String wide;

    @Before
    public void makeAlbums() throws Exception {
        File dir = Files.createTempDirectory("photos").toFile();
        // Each row gives a file path and a bucket name, and albums group rows by that name. These
        // four rows make "Beach" with three photos and "zoo" with one.
        MediaStoreProvider.serve("images", MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // A wide photo: red in the middle square, blue strips left and right.
        wide = image(dir, "wide.jpg", 2400, 1600, Color.BLUE);
        MediaStoreProvider.rows.add(new String[]{wide, "Beach"});
        MediaStoreProvider.rows.add(new String[]{image(dir, "b.jpg", 60, 40, Color.GREEN), "Beach"});
        MediaStoreProvider.rows.add(new String[]{image(dir, "c.jpg", 40, 60, Color.YELLOW), "Beach"});
        MediaStoreProvider.rows.add(new String[]{image(dir, "d.jpg", 50, 50, Color.CYAN), "zoo"});
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The tests read app.albumMap with no picker open, for example in
        // orderScreenDragsRemovesAndGoesOnToTheVideo. So by the time a test body runs, it already
        // holds these rows grouped by album.
        app = MyApplication.instance;
        // As StartActivity.openPhotoSelect does before the picker is created.
        app.reset();
    }

    @Test
    public void albumsAndTheirPhotosComeFromTheMediaStore() {
        PhotoSelectActivity activity = open(true, null);
        RecyclerView albums = activity.findViewById(R.id.dAlbumRecycle);
        // The two album names give two rows, Beach before zoo. The photo grid opens on Beach, with
        // its three photos.
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Beach", text(albums, 0, R.id.dAlbumName));
        assertEquals("zoo", text(albums, 1, R.id.dAlbumName));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.dImageRecycle)).getAdapter().getItemCount());

        // Tapping the zoo cover switches the shown album. selectedAlbum then keys albumMap to the
        // zoo list, whose only photo is row 3's file.
        item(albums, 1).findViewById(R.id.imageView1).performClick();
        idle();
        assertEquals("zoo", activity.albumNameText.getText().toString());
        RecyclerView photos = activity.findViewById(R.id.dImageRecycle);
        assertEquals(1, photos.getAdapter().getItemCount());
        assertEquals(MediaStoreProvider.rows.get(3)[0], app.albumMap.get(app.selectedAlbum).get(0).path);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dSelectedImageLayout).getVisibility());
    }

    @Test
    public void threePhotosAreNeededAndDoneOpensTheOrderScreen() throws Exception {
        PhotoSelectActivity activity = open(true, null);
        // With only two photos picked, Done shows a toast and starts nothing.
        tapPhotos(activity, 0, 1);
        assertEquals("2", activity.imageCountText.getText().toString());
        activity.doneLayout.performClick();
        assertEquals("Select more than 2 Images for create a video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same photo may be picked again: it counts twice and its badge shows 2.
        tapPhotos(activity, 0);
        // Tapping photo 0 again adds it a second time. The strip then has three entries and that
        // thumbnail's badge reads "2", which is enough for Done.
        assertEquals("3", activity.imageCountText.getText().toString());
        assertEquals(3, activity.selectedRecycler.getAdapter().getItemCount());
        assertEquals("2", text(activity.imageRecycler, 0, R.id.dAlbumName));

        activity.doneLayout.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwapPhotoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void stripRemovesOneAndDeleteClearsAll() throws Exception {
        PhotoSelectActivity activity = open(true, null);
        tapPhotos(activity, 0, 1, 2);
        // The first pick is kept here to check that removing it from the strip sets its
        // selectCount back to 0.
        PhotoItem first = app.selectedImages.get(0);

        // The remove button on the strip's first entry takes out that one pick, so the count drops
        // from 3 to 2.
        item(activity.selectedRecycler, 0).findViewById(R.id.ivRemove).performClick();
        idle();
        assertEquals("2", activity.imageCountText.getText().toString());
        assertEquals(2, activity.selectedRecycler.getAdapter().getItemCount());
        assertEquals(0, first.selectCount);

        // Delete clears the whole selection. Position 1's badge becomes empty text, because a
        // photo with no picks shows no count.
        activity.deleteLayout.performClick();
        idle();
        assertEquals("0", activity.imageCountText.getText().toString());
        assertTrue(app.selectedImages.isEmpty());
        assertEquals(0, activity.selectedRecycler.getAdapter().getItemCount());
        assertEquals("", text(activity.imageRecycler, 1, R.id.dAlbumName));
    }

    @Test
    public void fromPreviewDoneAndBackReturnToTheCallerKeepingThePhotos() {
        // Three photos are already selected, as when the picker is reopened from the preview.
        app.selectedImages.addAll(app.albumMap.get("Beach"));
        // With "extra_from_preview" the screen returns to its caller. Done and Back both finish
        // with RESULT_OK and leave the three photos selected.
        PhotoSelectActivity activity = open(true, new Intent().putExtra("extra_from_preview", true));
        // Three photos must stay: the strip offers no remove button.
        assertEquals(View.GONE, item(activity.selectedRecycler, 0).findViewById(R.id.ivRemove).getVisibility());
        activity.doneLayout.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        PhotoSelectActivity again = open(true, new Intent().putExtra("extra_from_preview", true));
        again.backButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(3, app.selectedImages.size());

        // Opened from the start screen, Back drops the selection.
        open(true, null).backButton.performClick();
        // Opened without that extra, Back empties app.selectedImages.
        assertTrue(app.selectedImages.isEmpty());
    }

    @Test
    public void singleModeCropsTheTappedPhotoToASquareForSinglePhotoEffect() {
        // false selects the crop path: a tap on a photo starts UCrop for a result instead of
        // adding the photo to the selection.
        PhotoSelectActivity activity = open(false, null);
        item(activity.imageRecycler, 0).findViewById(R.id.imageView1).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());

        // Building UCropActivity from the same intent runs the crop inside the test. It sets
        // RESULT_OK and writes an output file during setup.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        Uri output = result.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        Bitmap square = BitmapFactory.decodeFile(output.getPath());
        // The middle 1600 px square, scaled down to 1440: the blue strips are cut off.
        assertEquals(1440, square.getWidth());
        assertEquals(1440, square.getHeight());
        // The crop covers source x 400 to 2000, the red square, scaled from 1600 to 1440 px. A
        // pixel near its corner is therefore red with little blue.
        assertTrue(Color.red(square.getPixel(2, 2)) > 200 && Color.blue(square.getPixel(2, 2)) < 60);

        // Delivering the crop result makes the picker start SinglePhotoEffectActivity with the
        // cropped file's path as "processedImagePath".
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, result);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SinglePhotoEffectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(output.getPath(), next.getStringExtra("processedImagePath"));
    }

    @Test
    public void orderScreenDragsRemovesAndGoesOnToTheVideo() {
        List<PhotoItem> beach = app.albumMap.get("Beach");
        app.selectedImages.addAll(beach);
        app.selectedImages.add(app.albumMap.get("zoo").get(0));
        // Four picks are made: the three Beach photos, then the zoo photo. The order screen shows
        // all four and sets swapScreenActive while it is open.
        SwapPhotoActivity activity = Robolectric.buildActivity(SwapPhotoActivity.class).setup().get();
        idle();
        assertTrue(app.swapScreenActive);
        RecyclerView grid = activity.selectedRecycler;
        assertEquals(4, grid.getAdapter().getItemCount());

        // Long-press the first photo and drag it right past the second.
        View first = item(grid, 0);
        // These are the centre coordinates of the first cell in the grid's own coordinates, where
        // the drag begins.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // Advancing the main looper past the long-press timeout lets the long press start the drag
        // before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Five moves of a quarter cell width each carry the touch 1.25 widths right, past the
        // second cell's centre. The first two photos swap, giving b, wide, c.
        for (int i = 1; i <= 5; i++) touch(grid, MotionEvent.ACTION_MOVE, x + first.getWidth() * 0.25f * i, y);
        touch(grid, MotionEvent.ACTION_UP, x + first.getWidth() * 1.25f, y);
        idle();
        assertEquals(Arrays.asList(beach.get(1), beach.get(0), beach.get(2)), app.selectedImages.subList(0, 3));
        assertEquals(0, app.minPosition);
        assertTrue(MyApplication.imagesChanged);

        // Removing position 3, the zoo photo, leaves the three Beach photos with c still third.
        item(grid, 3).findViewById(R.id.ivRemove).performClick();
        idle();
        assertEquals(3, app.selectedImages.size());
        assertEquals(beach.get(2), app.selectedImages.get(2));

        activity.doneLayout.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPhotoActivity.class.getName(), next.getComponent().getClassName());
        // Leaving for the video screen clears swapScreenActive.
        assertTrue(!app.swapScreenActive);
    }

    private PhotoSelectActivity open(boolean multi, Intent intent) {
        // The flag is static, so each call sets it before the picker reads it during setup.
        StartActivity.useSingleImage = multi;
        PhotoSelectActivity activity = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps photos of the shown album once their thumbnails are loaded (an unloaded one is refused). */
    private void tapPhotos(PhotoSelectActivity activity, int... positions) throws Exception {
        for (int position : positions) {
            ImageView thumb = item(activity.imageRecycler, position).findViewById(R.id.imageView1);
            // The limit is 20 seconds. Each pass idles the main looper and sleeps so background
            // decoding can finish and post the drawable.
            long end = System.currentTimeMillis() + 20000;
            while (thumb.getDrawable() == null) {
                assertTrue("thumbnail not loaded", System.currentTimeMillis() < end);
                idle();
                Thread.sleep(10);
            }
            thumb.performClick();
            idle();
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Idling after each event runs whatever the touch posted, such as the long-press check.
        idle();
    }

    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String image(File dir, String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Only landscape images get the red square. For 2400x1600, side = (2400 − 1600) / 2 = 400,
        // so the red spans x 400 to 1999 over the full height.
        if (width > height) {
            int side = (width - height) / 2;
            int[] red = new int[height * height];
            Arrays.fill(red, Color.RED);
            // With a stride of height, setPixels writes a height-by-height block starting at x =
            // side, y = 0.
            bitmap.setPixels(red, 0, height, side, 0, height, height);
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 keeps colours near but not exact. That is why the crop check uses
            // thresholds (red > 200, blue < 60) instead of equality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
