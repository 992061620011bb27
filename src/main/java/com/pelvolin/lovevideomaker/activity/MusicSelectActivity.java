/*
 * Lets the user pick a track from a single-page music list, play, pause and seek it, step to the
 * next or previous track, and open a trim screen. Playback goes through the AudioPlayer singleton,
 * which playAudio releases and wires again to this screen's play, pause and seek views for each
 * track, so it needs onCreate to have bound those views first. Next and previous share
 * MyApplication.musicFiles and MyApplication.currentAudioPosition with the list and refresh
 * MusicFragment's static adapter after moving. The caller gets back a boolean "result" extra,
 * which is true only after the trim screen reports success.
 */
package com.pelvolin.lovevideomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ads.AdConfig;

import audio.AudioPlayer;
import audio.PauseClickListener;
import audio.PauseListener;
import audio.PlayClickListener;
import audio.PlayListener;
import audio.SeekListener;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import app.music.MusicFragment;

/**
 * MusicSelectActivity - Lets the user pick, preview and trim an audio track.
 */

public class MusicSelectActivity extends AppCompatActivity implements MusicFragment.MusicSelectListener {

    /**
     * Static, so it holds the name view of the most recently created instance and can be reached
     * without a reference to the activity.
     */
    public static TextView audioNameText;
    public MusicSelectActivity currentActivity;
    /**
     * Starts at -1; next and previous only play a track when it is 0.
     */
    public int selectionMode = -1;
    public String nextAudioPath;
    public String previousAudioPath;
    public ImageView pauseButton;
    public ImageView previousButton;
    public ImageView nextButton;
    public SeekBar seekBar;
    public ImageView playButton;
    public LinearLayout trimAudioLayout;
    public ViewPager viewPager;
    public String selectedAudioPath;
    public TextView startDurationText;
    public LinearLayout playAudioLayout;
    public TextView durationText;
    public ProgressBar progressBar;
    public MusicFragment musicListFragment;

    public final void playAudio(String audioPath) {

        selectedAudioPath = audioPath;

        // Keeps the text after the last "/", e.g. "/music/a.mp3" gives "a.mp3"; with no "/"
        // lastIndexOf is -1, so the whole path is kept.
        String fileName = selectedAudioPath.substring(selectedAudioPath.lastIndexOf("/") + 1);
        audioNameText.setText(fileName);

        try {

            // Releases any previous track before init so two players are not left holding audio; a
            // failure here is only logged.
            AudioPlayer.getInstance().release();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AudioPlayer player = AudioPlayer.getInstance();
            player.init(this, Uri.parse(selectedAudioPath));
            ImageView playView = playButton;
            // Views must exist before wiring, so onCreate has to run first; this exception and any
            // other is caught below and only logged, leaving no playback.
            if (playView == null) {
                throw new NullPointerException("PlayView cannot be null");
            }
            player.playView = playView;
            // The new listener is inserted at the front of the player's list rather than appended.
            player.playListeners.add(0, new PlayListener(player));
            player.playView.setOnClickListener(new PlayClickListener(player));
            ImageView pauseView = pauseButton;
            if (pauseView == null) {
                throw new NullPointerException("PauseView cannot be null");
            }
            player.pauseView = pauseView;
            player.pauseListeners.add(0, new PauseListener(player));
            player.pauseView.setOnClickListener(new PauseClickListener(player));
            if ((player.seekBar = seekBar) != null) {
                // The seek bar's maximum is the track duration cast to int, and progress restarts
                // at 0 for each new track.
                long duration = player.mediaPlayer.getDuration();
                player.seekBar.setMax((int) duration);
                player.seekBar.setProgress(0);
                player.seekBar.setOnSeekBarChangeListener(new SeekListener(player));
            }
            player.runtimeView = startDurationText;
            // Resets the elapsed-time view to 0 and sets the total-time view before play starts.
            player.updateRuntime(0);
            player.setTotalTimeView(durationText);
            AudioPlayer.getInstance().play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        currentActivity = this;

        new Handler();

        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result", false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // -1 means no track yet, so the first next press reads index 0, e.g. with three files 3 !=
        // -1 + 1 and the path at index 0 is taken.
        MyApplication.currentAudioPosition = -1;
        progressBar = findViewById(R.id.dProgressBar);
        seekBar = findViewById(R.id.dSeekbar);
        pauseButton = findViewById(R.id.dPause);
        playButton = findViewById(R.id.dPlay);
        trimAudioLayout = findViewById(R.id.dTrimmAudio);
        viewPager = findViewById(R.id.dViewPager);
        startDurationText = findViewById(R.id.dStartDuration);
        durationText = findViewById(R.id.dDuration);
        audioNameText = findViewById(R.id.dAudioName);
        playAudioLayout = findViewById(R.id.dPlayAudioLayout);
        nextButton = findViewById(R.id.dNext);
        previousButton = findViewById(R.id.dPrevious);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the position is the last index (size 3, position 2), there is no next track
                // and the path stays empty.
                if (MyApplication.musicFiles.size() == MyApplication.currentAudioPosition + 1) {
                    nextAudioPath = "";
                } else {
                    nextAudioPath = MyApplication.musicFiles.get(MyApplication.currentAudioPosition + 1).path;
                    // An empty path at the next index is skipped by taking the entry after it.
                    // The position steps over the empty entry too, so it stays on the track played.
                    if (nextAudioPath.equalsIgnoreCase(""))
                        nextAudioPath = MyApplication.musicFiles.get(++MyApplication.currentAudioPosition + 1).path;
                }

                // An empty path leaves the position and playback unchanged.
                if (nextAudioPath.equalsIgnoreCase("")) {
                } else {
                    // Moves the shared position to the index just played, so the list and later
                    // presses stay in step.
                    MyApplication.currentAudioPosition++;
                    if (selectionMode == 1) {

                    } else if (selectionMode == 0) {
                        playAudio(nextAudioPath);

                    }

                    // Redraws the list so it reflects the new shared position.
                    MusicFragment.adapter.notifyDataSetChanged();
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Covers both the start value -1 and index 0, where no earlier track exists.
                if (MyApplication.currentAudioPosition <= 0) {
                    previousAudioPath = "";
                } else {
                    previousAudioPath = MyApplication.musicFiles.get(MyApplication.currentAudioPosition - 1).path;
                    // An empty entry is skipped in the same way as next: from position 2 with
                    // index 1 empty, the position drops to 1, index 0 is read, and the decrement
                    // below leaves it at 0.
                    if (previousAudioPath.equalsIgnoreCase(""))
                        previousAudioPath = MyApplication.musicFiles.get(--MyApplication.currentAudioPosition - 1).path;
                }


                if (previousAudioPath.equalsIgnoreCase("")) {
                } else {

                    MyApplication.currentAudioPosition--;

                    if (selectionMode == 1) {

                    } else if (selectionMode == 0) {
                        playAudio(previousAudioPath);

                    }

                    MusicFragment.adapter.notifyDataSetChanged();
                }
            }
        });
        playAudioLayout.setVisibility(View.GONE);

        // Building the adapter also creates musicListFragment, with this activity as its listener.
        AudioPagerAdapter adapterViewPager = new AudioPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapterViewPager);

        trimAudioLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimming needs a track chosen through playAudio; otherwise a toast asks for one.
                if (selectedAudioPath != null) {
                    AudioPlayer.getInstance().pause();
                    final String name = selectedAudioPath.substring(selectedAudioPath.lastIndexOf("/") + 1);
                    // The trim screen opens only after the ad callback completes, with request
                    // code 4444 so its result can be matched in onActivityResult.
                    AdConfig.getInstance().showAd(MusicSelectActivity.this, new AdConfig.AdCallback() {
                        @Override
                        public void onAdComplete() {
                            Intent intent = new Intent(new Intent(MusicSelectActivity.this, MusicTrimActivity.class));
                            intent.putExtra("pos", selectedAudioPath);
                            intent.putExtra("name", name);
                            startActivityForResult(intent, 4444);

                        }
                    });

                } else {
                    Toast.makeText(currentActivity, "Please Select Audio File", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful trim result with "result" true is passed on; this screen then reports
        // true to its own caller and closes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4444) {
                Boolean result = data.getBooleanExtra("result", false);
                if (result) {
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {

        // Stops and frees the shared player before returning a false result, so audio does not
        // keep playing after leaving.
        AudioPlayer.getInstance().pause();
        AudioPlayer.getInstance().release();

        Intent intent = new Intent();
        intent.putExtra("result", false);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onDestroy() {
        // force release
        AudioPlayer.getInstance().pause();
        // Every exit reaches onDestroy, including the back button in the header, which does not
        // release the player itself.
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    /**
     * AudioPagerAdapter - Pager adapter that creates the music list fragment.
     */
    public final class AudioPagerAdapter extends FragmentPagerAdapter {

        public int pageType;

        public AudioPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            musicListFragment = new MusicFragment(MusicSelectActivity.this);
            pageType = 1;
        }

        // One page: the music list.
        @Override
        public Fragment getItem(int position) {
            // The same fragment instance is returned for every position, and getCount limits the
            // pager to position 0.
            return musicListFragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

    }


}
