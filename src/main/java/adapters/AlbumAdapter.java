/*
 * Shows one cell per photo album and marks the first album, by case-insensitive name order, as the
 * app-wide selected album. The album list is read once from MyApplication.albumMap at
 * construction, while photos are looked up again on every bind. Each album's first photo supplies
 * the cell's thumbnail and label. Taps go to AlbumClickListener, which updates the shared
 * selection and calls back through listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import listeners.SelectCallback;

import models.PhotoItem;

import java.util.ArrayList;
import java.util.Collections;

public final class AlbumAdapter extends RecyclerView.Adapter {

    public SelectCallback<Object> listener;
    public LayoutInflater inflater;
    public ArrayList<String> albumNames;
    public RequestManager glideRequest;

    /**
     * Shared app singleton whose albumMap and selectedAlbum the adapter and its click listener
     * read and write.
     */
    public MyApplication application = MyApplication.instance;

    public AlbumAdapter(Context context) {
        // The list snapshots the map's keys, so albums added to albumMap later don't appear until
        // a new adapter is built.
        albumNames = new ArrayList<>(application.albumMap.keySet());
        glideRequest = Glide.with(context);

        Collections.sort(albumNames, new AlbumNameComparator());
        // Runs after sorting, so the initial selection is the alphabetically first album. For
        // example, keys Camera and album sort to album, Camera, and album is chosen. albumMap must
        // hold at least one album, or get(0) throws.
        application.selectedAlbum = albumNames.get(0);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(inflater.inflate(R.layout.adapter_album_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder vh = (AlbumViewHolder) holder;

        String albumName = albumNames.get(position);
        ArrayList<PhotoItem> images = application.albumMap.get(albumName);
        if (images == null)
            images = new ArrayList<>();

        // The album's first photo acts as its cover; its name, not the album key, becomes the
        // cell's label.
        PhotoItem coverPhoto = images.get(0);

        vh.nameView.setText(coverPhoto.name);

        glideRequest.load(coverPhoto.path).into(vh.thumbView);

        // Each bind installs a fresh listener carrying this cell's album key and cover photo.
        vh.thumbView.setOnClickListener(new AlbumClickListener(this, albumName, coverPhoto));
    }

    @Override
    public int getItemCount() {
        return albumNames.size();
    }

    public final class AlbumViewHolder extends RecyclerView.ViewHolder {

        public View rootView, cardView;
        public ImageView thumbView;
        public TextView nameView;

        public AlbumViewHolder(View view) {
            super(view);
            rootView = view;
            thumbView = view.findViewById(R.id.imageView1);
            nameView = view.findViewById(R.id.dAlbumName);
            cardView = view.findViewById(R.id.dMainLayout);
        }
    }
}
