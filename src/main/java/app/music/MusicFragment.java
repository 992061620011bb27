package app.music;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import b1.h_2;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import d1.f_2;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * The selection listener only comes through this constructor, so the fragment relies on being
 * built with it.
 */
@SuppressLint("ValidFragment")
public final class MusicFragment  extends Fragment  implements f1.a_2.a_3<Cursor> {
    public RecyclerView recyclerView;
    public MusicSelectListener listener;
    public ArrayList<MusicFile> musicFiles = new ArrayList<>();
    /**
     * Static, so the adapter is shared by every instance of this fragment.
     */
    public static MusicAdapter adapter;
    public b1.e_2 loaderiDentity;

    @SuppressLint("ValidFragment")
    public MusicFragment(MusicSelectListener musicSelectListener) {
        this.listener = musicSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_music, viewGroup, false);
        h_2 host = mHost;
        // Null when the fragment is not attached to a host.
        loaderiDentity = host == null ? null : (b1.e_2) host.i;
        RecyclerView recyclerView = inflate.findViewById(R.id.dCreationGrid);
        this.recyclerView = recyclerView;
        // Attach this fragment to the external audio loader (id 15), creating the loader on first use.
        f1.b_2 loaderManager = f1.a_2.a(this);
        // Refuses re-entry while a loader is still being created.
        if (loaderManager.b.d) {
            throw new IllegalStateException("Called while creating a loader");
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("initLoader must be called on the main thread");
        }
        // Loader id 15 is looked up first, so a recreated view reuses the existing query instead
        // of starting a new one.
        f1.b_2.a_2 loaderInfo = (f1.b_2.a_2) loaderManager.b.c.c(15,  null);
        if (loaderInfo == null) {
            f1.b_2.a_2 newLoaderInfo;
            try {
                // The creating flag is cleared in finally, even when building the loader throws.
                loaderManager.b.d = true;
                g1.b_2 cursorLoader = new g1.b_2(this.loaderiDentity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                // The loader class must not be a non-static inner class.
                if (g1.b_2.class.isMemberClass() && !Modifier.isStatic(g1.b_2.class.getModifiers())) {
                    throw new IllegalArgumentException("Object returned from onCreateLoader must not be a non-static inner member class: " + cursorLoader);
                }
                newLoaderInfo = new f1.b_2.a_2<>(cursorLoader);
                loaderManager.b.c.d(15, newLoaderInfo);
            } finally {
                loaderManager.b.d = false;
            }
            f_2 owner = loaderManager.a;
            // The new observer binds this fragment as the receiver. Any previous observer is
            // removed only after the new one is registered.
            f1.b_2.b_3 observer = new f1.b_2.b_3<>(newLoaderInfo.n,  this);
            newLoaderInfo.d(owner, observer);
            f1.b_2.b_3 previousObserver = newLoaderInfo.p;
            if (previousObserver != null) {
                newLoaderInfo.i(previousObserver);
            }
            // Owner and observer are stored so the next attach can replace them.
            newLoaderInfo.o = owner;
            newLoaderInfo.p = observer;
        } else {
            // For an existing loader, this attach follows the same steps as above.
            f_2 owner = loaderManager.a;
            f1.b_2.b_3 observer = new f1.b_2.b_3<>(loaderInfo.n,  this);
            loaderInfo.d(owner, observer);
            f1.b_2.b_3 previousObserver = loaderInfo.p;
            if (previousObserver != null) {
                loaderInfo.i(previousObserver);
            }
            loaderInfo.o = owner;
            loaderInfo.p = observer;
        }
        return inflate;
    }

    public final class  MusicFile {
        public String path;
        public MusicFile(String str) {
            this.path = str;
        }
    }

    public final class MusicAdapter extends RecyclerView.Adapter {

        public MusicAdapter(ArrayList<MusicFile> arrayList) {

            this.files = arrayList;
        }

        public final MusicFragment fragment = MusicFragment.this;
        public ArrayList<MusicFile> files;
        /**
         * Stays false until a row is clicked, so no indicator shows before the first click.
         */
        public Boolean highlighted = false;

        @Override
        public int getItemCount() {
            return files.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,  @SuppressLint({"RecyclerView"}) final int position) {
            MusicViewHolder musicViewHolder = (MusicViewHolder) viewHolder;
            musicViewHolder.nameView.setText(new File(this.files.get(position).path).getName());
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(this.files.get(position).path);
                // Key 9 is METADATA_KEY_DURATION, in milliseconds. For example, 185000 ms gives
                // "03:05". A missing or unparsable value throws, and the duration text is left as
                // it was.
                long parseLong = Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
                String valueOf = String.valueOf((parseLong % 60000) / 1000);
                String valueOf2 = String.valueOf(parseLong / 60000);
                // Minutes are padded to at least two digits; 100 or more are shown unpadded.
                String minutes = valueOf2.length() == 1 ? "0" + valueOf2 : valueOf2;
                if (valueOf.length() == 1) {
                    musicViewHolder.durationView.setText(minutes + ":0" + valueOf);
                } else {
                    musicViewHolder.durationView.setText(minutes + ":" + valueOf);
                }
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
            try {
                // Whole kilobytes, truncated, so 1536 bytes shows "1 KB". A missing file has
                // length 0 and shows "0 KB".
                long length = new File(this.files.get(position).path).length() / 1024;
                musicViewHolder.sizeView.setText(length + " KB");
            } catch (Exception ignored2) {
            }
            // The indicator shows only on the selected position and only once highlighted is true.
            if (position == MyApplication.selectedMusicPosition) {
                musicViewHolder.nameView.setText(new File(this.files.get(position).path).getName());
                if (this.highlighted) {
                    musicViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
                } else {
                    musicViewHolder.selectedIndicator.setVisibility( View.GONE);
                }
            } else {
                musicViewHolder.selectedIndicator.setVisibility( View.GONE);
            }
            // A new listener is made on each bind so it captures this row's position.
            musicViewHolder.rowLayout.setOnClickListener(new SongClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder h(RecyclerView recyclerView) {
            return new MusicViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_audio, recyclerView, false));
        }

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

    public interface MusicSelectListener {
    }
}
