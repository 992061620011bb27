/*
 * Handles a tap on a song row. It records the index in MyApplication, sets the adapter's highlight
 * flag and passes the file's absolute path to the MusicSelectActivity behind the fragment's
 * listener. It then shows that activity's navigation and player controls, starts playback and
 * rebinds every row so the indicator moves to the tapped row.
 */
package app.music;

import android.view.View;

import app.music.MusicFragment.MusicAdapter;
import app.music.MusicFragment.MusicSelectListener;

import com.pelvolin.lovevideomaker.activity.MusicSelectActivity;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import java.io.File;

public final class SongClickListener implements View.OnClickListener {
    public final int position;

    public final MusicAdapter adapter;

    public SongClickListener(MusicAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MyApplication.currentAudioPosition = position;
        adapter.highlighted = true;
        MusicSelectListener listener = adapter.fragment.listener;
        String path = new File(adapter.files.get(position).path).getAbsolutePath();
        // Throws ClassCastException if the fragment's listener is not a MusicSelectActivity.
        MusicSelectActivity activity = (MusicSelectActivity) listener;
        activity.selectedAudioPath = path;
        MyApplication.currentAudioPosition = position;
        activity.previousButton.setVisibility(View.VISIBLE);
        activity.nextButton.setVisibility(View.VISIBLE);
        if (activity.playAudioLayout.getVisibility() == View.GONE)
            activity.playAudioLayout.setVisibility(View.VISIBLE);

        activity.selectionMode = 0;
        activity.playAudio(path);
        // Rebinding every row hides the indicator on the previously selected row and shows it on
        // this one.
        adapter.notifyDataSetChanged();
    }
}
