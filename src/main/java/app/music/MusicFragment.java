/*
 * Lists the device's external audio files in a RecyclerView and marks the song being played.
 * onCreateView stores the host activity and the list view, then starts loader 15. onCreateLoader
 * queries the media store using that stored activity, so both fields must be set before initLoader
 * runs. Each finished load rebuilds musicFiles, installs a new MusicAdapter and publishes the same
 * list to MyApplication. Rows read each file's duration and size when they are bound, and taps go
 * to SongClickListener.
 */
package app.music;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * The listener arrives through a constructor argument rather than an argument bundle, which is why
 * the lint check is suppressed here and on the constructor.
 */
@SuppressLint("ValidFragment")
public final class MusicFragment  extends Fragment  implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Assigned in onCreateView and used by onLoadFinished to install each new adapter.
     */
    public RecyclerView recyclerView;
    public MusicSelectListener listener;
    /**
     * One list instance is reused across loads and shared by reference with the adapter and
     * MyApplication.musicFiles, so clearing it empties their view of it too.
     */
    public ArrayList<MusicFile> musicFiles = new ArrayList<>();
    /**
     * Static, so it holds the adapter from the most recent load of any instance of this fragment.
     */
    public static MusicAdapter adapter;
    /**
     * Captured in onCreateView because onCreateLoader needs a context when it builds the query.
     */
    public FragmentActivity hostActivity;

    @SuppressLint("ValidFragment")
    public MusicFragment(MusicSelectListener musicSelectListener) {
        // SongClickListener later casts this listener to MusicSelectActivity, so it must be that
        // activity for row taps to work.
        this.listener = musicSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_music, viewGroup, false);
        hostActivity = getActivity();
        RecyclerView recyclerView = view.findViewById(R.id.dCreationGrid);
        this.recyclerView = recyclerView;
        // Attach this fragment to the external audio loader (id 15), creating the loader on first use.
        LoaderManager.getInstance(this).initLoader(15, null, this);
        return view;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null projection, selection, arguments and sort order ask for every column of every audio
        // row, in the provider's default order.
        return new CursorLoader(this.hostActivity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    // Lists every song's file path, shows the list and shares it with next/previous.
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Clearing first keeps a repeated load from appending duplicate rows to the shared list.
        musicFiles.clear();
        // A null or empty cursor leaves the list empty, and an empty adapter is still installed
        // below.
        if (cursor != null && cursor.moveToFirst()) {
            // The DATA column holds each file's path, which is all a MusicFile keeps.
            int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            do {
                musicFiles.add(new MusicFile(cursor.getString(dataColumn)));
            } while (cursor.moveToNext());
        }
        // A fresh adapter starts with highlighted false, so no row shows the indicator until the
        // next tap.
        adapter = new MusicAdapter(musicFiles);
        recyclerView.setAdapter(adapter);
        MyApplication.musicFiles = musicFiles;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    /**
     * Wraps a single file path, which rows use for the name, metadata, size and playback.
     */
    public final class  MusicFile {
        public String path;
        public MusicFile(String path) {
            this.path = path;
        }
    }

    public final class MusicAdapter extends RecyclerView.Adapter {

        public MusicAdapter(ArrayList<MusicFile> files) {

            this.files = files;
        }

        /**
         * Lets SongClickListener reach the fragment's listener through the adapter.
         */
        public final MusicFragment fragment = MusicFragment.this;
        public ArrayList<MusicFile> files;
        /**
         * Stays false until a row is tapped, so the current position shows no indicator until
         * then.
         */
        public Boolean highlighted = false;

        @Override
        public int getItemCount() {
            return files.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,  @SuppressLint({"RecyclerView"}) final int position) {
            MusicViewHolder musicViewHolder = (MusicViewHolder) viewHolder;
            // Shows only the last path segment, so /storage/Music/song.mp3 is shown as song.mp3.
            musicViewHolder.nameView.setText(new File(this.files.get(position).path).getName());
            // Opened anew on each bind and released on both the success and the failure path.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(this.files.get(position).path);
                // Key 9 is METADATA_KEY_DURATION, in milliseconds. For example, 185000 ms gives
                // "03:05". A missing or unparsable value throws, and the duration text is cleared.
                long durationMs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                String seconds = String.valueOf((durationMs % 60000) / 1000);
                String minutesValue = String.valueOf(durationMs / 60000);
                // Only single-digit minutes get a leading zero, so 6000000 ms shows as "100:00".
                String minutes = minutesValue.length() == 1 ? "0" + minutesValue : minutesValue;
                if (seconds.length() == 1) {
                    musicViewHolder.durationView.setText(minutes + ":0" + seconds);
                } else {
                    musicViewHolder.durationView.setText(minutes + ":" + seconds);
                }
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
                musicViewHolder.durationView.setText("");
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored3) {
                }
            }
            try {
                // Integer division truncates, so 1500 bytes shows "1 KB" and a missing file, whose
                // length is 0, shows "0 KB".
                long length = new File(this.files.get(position).path).length() / 1024;
                musicViewHolder.sizeView.setText(length + " KB");
            } catch (Exception ignored2) {
            }
            // Views are recycled, so every branch sets the indicator's visibility and none leaves
            // it as it was when last bound.
            if (position == MyApplication.currentAudioPosition) {
                musicViewHolder.nameView.setText(new File(this.files.get(position).path).getName());
                if (this.highlighted) {
                    musicViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
                } else {
                    musicViewHolder.selectedIndicator.setVisibility( View.GONE);
                }
            } else {
                musicViewHolder.selectedIndicator.setVisibility( View.GONE);
            }
            // Each bind attaches a new listener that captures this row's position.
            musicViewHolder.rowLayout.setOnClickListener(new SongClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            return new MusicViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_audio, recyclerView, false));
        }

        /**
         * Looks up a row's child views once, when the holder is created.
         */
        public final class MusicViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout rowLayout;

            public TextView nameView;

            public TextView durationView;

            public TextView sizeView;

            public RelativeLayout selectedIndicator;

            public MusicViewHolder(View view) {
                super(view);
                this.rowLayout = view.findViewById(R.id.relRow);
                this.nameView = view.findViewById(R.id.tv_musicname);
                this.durationView = view.findViewById(R.id.tv_musicduaration);
                this.sizeView = view.findViewById(R.id.tv_musicsize);
                this.selectedIndicator = view.findViewById(R.id.rel_music);
            }
        }
    }

    /**
     * Declares no methods, so callers cast the listener to MusicSelectActivity to reach anything.
     */
    public interface MusicSelectListener {
    }
}
