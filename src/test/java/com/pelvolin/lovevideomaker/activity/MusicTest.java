/*
 * Robolectric tests of the song screen and the trimmer, run against real audio files that ffmpeg
 * writes into a temp folder. makeSongs lists those files in the fake media store and gives the
 * shadow player and the metadata reader a 5000 ms duration for each, so listing and playback work
 * without decoding. openSongList waits until the list is bound before any row is tapped. The trim
 * tests build MusicTrimActivity straight from an intent carrying "pos" and "name". Playback
 * position, the chosen track and the custom-music flag live on MyApplication, and the assertions
 * read them after each step.
 */
package com.pelvolin.lovevideomaker.activity;

import static com.pelvolin.lovevideomaker.activity.TestSupport.probeSeconds;
import static com.pelvolin.lovevideomaker.activity.TestSupport.run;
import static com.pelvolin.lovevideomaker.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.TestSupport.MediaStoreProvider;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.music.MusicFragment;

/** Issue 6: pick a song from the media store, preview it, trim it. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    File dir;
    String song1;
    String song2;

    @Before
    public void makeSongs() throws Exception {
        dir = Files.createTempDirectory("songs").toFile();
        // The extension picks the format ffmpeg writes, so one song is MP3 and one WAV. Their real
        // lengths (5 s and 3 s) matter only to the trim test, because the shadows below report 5 s
        // for both.
        song1 = tone("love.mp3", 5);
        song2 = tone("rose.wav", 3);
        // Each row carries an id and a file path under the "_id" and "_data" columns. The rows
        // keep their insertion order, which is why songsListComesFromTheMediaStore finds song2 at
        // musicFiles index 1.
        MediaStoreProvider.serve("audio", "_id", "_data");
        MediaStoreProvider.rows.add(new Object[]{1, song1});
        MediaStoreProvider.rows.add(new Object[]{2, song2});
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String song : new String[]{song1, song2}) {
            // MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay, so the player
            // is ready at once and isPlaying can be asserted right after a tap. The retriever's
            // "5000" is what the row formats as "00:05".
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(5000, 0));
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        }
    }

    @Test
    public void songsListComesFromTheMediaStore() throws Exception {
        MusicSelectActivity activity = openSongList();
        RecyclerView list = activity.findViewById(R.id.dCreationGrid);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(song2, MyApplication.musicFiles.get(1).path);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("love.mp3", text(row, R.id.tv_musicname));
        assertEquals("00:05", text(row, R.id.tv_musicduaration));
    }

    @Test
    public void selectPlaysStepsAndOpensTrimOnThatFile() throws Exception {
        MusicSelectActivity activity = openSongList();
        RecyclerView list = activity.findViewById(R.id.dCreationGrid);
        // One tap on a row starts playback and shows the player bar, which displays Pause while
        // the song plays.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dPlayAudioLayout).getVisibility());
        assertEquals("love.mp3", text(activity.getWindow().getDecorView(), R.id.dAudioName));
        assertTrue(audio.AudioPlayer.getInstance().mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dPause).getVisibility());

        // Next moves to the second song, a second Next at the end does nothing, Previous goes back.
        activity.findViewById(R.id.dNext).performClick();
        // With two songs, index 1 is the last one. The second Next leaves the position there, so
        // the expected value is 1, not 2.
        activity.findViewById(R.id.dNext).performClick();
        assertEquals(1, MyApplication.currentAudioPosition);
        assertEquals("rose.wav", text(activity.getWindow().getDecorView(), R.id.dAudioName));
        activity.findViewById(R.id.dPrevious).performClick();
        assertEquals(0, MyApplication.currentAudioPosition);

        // Trim works on the current song. After Previous that is index 0, so the "pos" extra holds
        // song1's path.
        activity.findViewById(R.id.dTrimmAudio).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4444, started.requestCode);
        assertEquals(MusicTrimActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(song1, started.intent.getStringExtra("pos"));
    }

    @Test
    public void stepsSkipAnEmptyEntryAndPreviousWithNoSongChosenStaysPut() throws Exception {
        // Inserting at index 1 gives the order love.mp3, empty path, rose.wav. Next from 0 skips
        // the empty entry and lands on 2, and Previous from 2 skips it again and lands on 0.
        MediaStoreProvider.rows.add(1, new Object[]{3, ""});
        MusicSelectActivity activity = openSongList();
        RecyclerView list = activity.findViewById(R.id.dCreationGrid);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.dNext).performClick();
        assertEquals("rose.wav", text(activity.getWindow().getDecorView(), R.id.dAudioName));
        assertEquals(2, MyApplication.currentAudioPosition);
        activity.findViewById(R.id.dPrevious).performClick();
        assertEquals(0, MyApplication.currentAudioPosition);

        // A video made in the background finishes and starts a new project: no song is chosen.
        MyApplication.instance.reset();
        // After reset no song is chosen, which shows as position -1. Previous keeps it at -1
        // rather than moving to 0.
        activity.findViewById(R.id.dPrevious).performClick();
        assertEquals(-1, MyApplication.currentAudioPosition);
    }

    @Test
    public void trimmingOneToThreeSecondsWritesTwoSecondTrack() throws Exception {
        // This select screen is built only so that its onActivityResult can later receive the
        // trimmer's result.
        MusicSelectActivity select = Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
        Intent intent = new Intent(select, MusicTrimActivity.class).putExtra("pos", song1).putExtra("name", "love.mp3");
        MusicTrimActivity trim = Robolectric.buildActivity(MusicTrimActivity.class, intent).setup().get();
        // The markers become visible only after the sound file is decoded, which happens off the
        // main thread. waitFor polls until both conditions hold.
        waitFor(() -> trim.soundFile != null && trim.startMarker.getVisibility() == View.VISIBLE, 20);
        // The whole 5 s song is selected at first (the default is up to 30 s).
        assertEquals(trim.maxPos, trim.endPos);

        // drag moves a marker dx pixels from where it sits. The start marker begins at 0, so it
        // ends at the 1 s pixel. The end marker begins at endPos, the 5 s end, so subtracting
        // endPos leaves it at the 3 s pixel, and 3 − 1 gives the 2 s checked below.
        drag(trim.startMarker, trim.waveformView.secondsToPixels(1.0));
        drag(trim.endMarker, trim.waveformView.secondsToPixels(3.0) - trim.endPos);
        assertEquals("1.00", trim.startText.getText().toString());
        assertEquals("3.00", trim.endText.getText().toString());

        trim.findViewById(R.id.dTrimSave).performClick();
        // Saving encodes off the main thread and finishes the activity when it is done, so the
        // test waits for isFinishing.
        waitFor(trim::isFinishing, 20);
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        String path = MyApplication.instance.audioTrack.path;
        // The written file is measured with ffprobe, and the stored track duration is checked
        // separately below (2000 ± 50 ms), so a file and a track record that disagree both fail.
        assertEquals(2.0, probeSeconds(path), 0.05);
        // MP3, so the single-photo save can join it with "-c copy" into its audio.mp3
        assertEquals("mp3", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", path).trim());
        assertEquals(2000, MyApplication.instance.audioTrack.duration, 50);
        assertTrue(MyApplication.instance.isCustomMusic);

        // The song screen passes the result on to VideoPhotoActivity.
        select.onActivityResult(4444, Activity.RESULT_OK, shadowOf(trim).getResultIntent());
        assertTrue(select.isFinishing());
        assertTrue(shadowOf(select).getResultIntent().getBooleanExtra("result", false));
    }

    @Test
    public void unreadableFilesGiveTheErrorMessages() throws Exception {
        File notes = new File(dir, "notes.txt");
        Files.write(notes.toPath(), "not a song".getBytes(StandardCharsets.UTF_8));
        // The unsupported-type message names the extension taken from the file name, here "txt".
        assertEquals("Sorry, this file type is not supported: txt", loadError(notes));

        File broken = new File(dir, "broken.mp3");
        Files.write(broken.toPath(), "not a song".getBytes(StandardCharsets.UTF_8));
        // The .mp3 extension passes the type check, so this message comes from failing to read the
        // content.
        assertEquals("Could not read this file.", loadError(broken));
    }

    private String loadError(File file) throws Exception {
        Intent intent = new Intent().putExtra("pos", file.getAbsolutePath()).putExtra("name", file.getName());
        MusicTrimActivity trim = Robolectric.buildActivity(MusicTrimActivity.class, intent).setup().get();
        // The loading dialog is a ProgressDialog; the error comes in a plain AlertDialog after it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Pressing OK must finish the trimmer. The main looper is idled so the click's work runs
        // before isFinishing is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(trim.isFinishing());
        // unreadableFilesGiveTheErrorMessages calls this twice. Without the reset, the second wait
        // would match the first call's dialog at once.
        ShadowAlertDialog.reset();
        return message;
    }

    private MusicSelectActivity openSongList() throws Exception {
        MusicSelectActivity activity = Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
        // MusicFragment.adapter is static and can still hold an adapter from an earlier activity.
        // The wait therefore also requires it to belong to this activity's fragment.
        waitFor(() -> MusicFragment.adapter != null && MusicFragment.adapter.fragment == activity.musicListFragment, 20);
        // Idling lets the RecyclerView lay out its rows. Until then
        // findViewHolderForAdapterPosition returns null and the row taps in the tests would fail.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.dCreationGrid);
        assertNotNull(list.findViewHolderForAdapterPosition(0));
        return activity;
    }

    private static void drag(View marker, int dx) {
        long now = SystemClock.uptimeMillis();
        // The three events use the marker's own coordinates, starting at x 0 with a fixed y, so
        // the net move is dx pixels sideways.
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dx, 10, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String tone(String name, int seconds) throws Exception {
        File out = new File(dir, name);
        // lavfi's sine source makes a 440 Hz tone of the given length, and the output format
        // follows the file extension.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, out.getAbsolutePath());
        return out.getAbsolutePath();
    }
}
