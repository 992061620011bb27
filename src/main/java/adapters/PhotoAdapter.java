/*
 * Shows the photos of the album named by MyApplication.selectedAlbum as a grid, each cell sized
 * from the screen width. The count and each bind look the album up in albumMap again, so after
 * selectedAlbum changes, a data refresh shows the new album. Each cell shows how many times its
 * photo was chosen, and the cell at selectedPosition is highlighted. Taps go to
 * PhotoClickListener.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import listeners.SelectCallback;

import models.PhotoItem;

import java.util.ArrayList;

public final class PhotoAdapter extends RecyclerView.Adapter {

    public SelectCallback<Object> listener;
    public LayoutInflater inflater;
    /**
     * Defaults to 0, so the first photo's cell is highlighted until one is tapped.
     */
    public int selectedPosition;
    public RequestManager requestManager;
    /**
     * Taken from the system display metrics, the full display width rather than this view's width.
     */
    public int screenWidth;

    public MyApplication application = MyApplication.instance;

    public PhotoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(context);

        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        // An unknown or null selectedAlbum gives an empty grid instead of a crash.
        ArrayList<PhotoItem> photos = application.albumMap.get(application.selectedAlbum);
        if (photos == null)
            photos = new ArrayList<>();

        return photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.adapter_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        PhotoViewHolder ph = (PhotoViewHolder) holder;
        ArrayList<PhotoItem> photos = application.albumMap.get(application.selectedAlbum);
        if (photos == null)
            photos = new ArrayList<>();

        PhotoItem photo = photos.get(position);

        ph.nameView.setSelected(true);
        // Shows the count only when the photo was picked at least once; a count of 0 leaves the
        // label blank.
        ph.nameView.setText(photo.selectCount == 0 ? "" : String.valueOf(photo.selectCount));

        requestManager.load(photo.path).into(ph.thumbView);
        ph.thumbView.setOnClickListener(new PhotoClickListener(this, position, ph, photo));

        ph.backgroundView.setVisibility((selectedPosition == position) ? View.VISIBLE : View.GONE);

        ViewGroup.LayoutParams params = ph.rootView.getLayoutParams();
        // Cells are a quarter of the screen wide and a fifth high. For example, a 1080 px width
        // gives 270 x 216.
        params.height = screenWidth/5;
        params.width = screenWidth/4;
        ph.rootView.setLayoutParams(params);
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView;
        public ImageView thumbView;
        public TextView backgroundView, nameView;

        public PhotoViewHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.imageView1);
            nameView = view.findViewById(R.id.dAlbumName);
            rootView = view.findViewById(R.id.dMainCardView);
            backgroundView = view.findViewById(R.id.dbackground);
        }
    }

}
