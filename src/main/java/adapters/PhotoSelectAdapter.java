/*
 * Grid adapter over the application-wide list of selected images held by MyApplication.instance.
 * It keeps no list of its own, so its count and items follow that shared list. Each cell loads the
 * photo path with Glide into a square card one fifth of the screen wide, and wires a remove button
 * to a PhotoRemoveListener for that position. The remove button is hidden when three or fewer
 * photos remain and the owning activity was opened from the preview.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import listeners.SelectCallback;
import models.PhotoItem;

public final class PhotoSelectAdapter extends RecyclerView.Adapter {
    /**
     * Read for its isFromPreview flag, which decides whether removal is offered.
     */
    public PhotoSelectActivity activity;
    /**
     * Not assigned in this class, so it starts out null.
     */
    public SelectCallback<Object> selectCallback;
    public int screenWidth;
    public MyApplication app;
    /**
     * One Glide request manager tied to the activity, reused for every bind.
     */
    public RequestManager requestManager;
    public LayoutInflater inflater;

    public PhotoSelectAdapter(PhotoSelectActivity activity) {
        this.activity = activity;
        this.app = MyApplication.instance;
        this.inflater = LayoutInflater.from(activity);
        this.requestManager = Glide.with(activity);
        // Screen width comes from the system display metrics, not this activity's resources; it
        // sizes every card as a square.
        this.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public final int getItemCount() {
        return this.app.selectedImages.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoViewHolder holder = new PhotoViewHolder(this.inflater.inflate(R.layout.adapter_photo_select,
                parent, false));
        holder.rootView.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
        photoViewHolder.rootView.setVisibility(View.VISIBLE);
        // Handles a position at or past the end of the shared list, which can be reached if the
        // list shrinks without a matching notify; an empty PhotoItem is loaded instead of
        // throwing.
        PhotoItem item = app.selectedImages.size() <= position ? new PhotoItem() : this.app.selectedImages.get(position);
        this.requestManager.load(item.path).into(photoViewHolder.thumbnail);
        // keep at least three photos when coming from the preview
        boolean hideRemove = this.app.selectedImages.size() <= 3 && this.activity.isFromPreview;
        if (hideRemove) {
            photoViewHolder.removeButton.setVisibility(View.GONE);
        } else {
            photoViewHolder.removeButton.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams lp = photoViewHolder.cardLayout.getLayoutParams();
        // Integer division: on a screen 1080 pixels wide, each card is 216 by 216 pixels.
        lp.width = lp.height = this.screenWidth/5;
        photoViewHolder.cardLayout.setLayoutParams(lp);

        // The listener captures both the position and the item at bind time; the item is the empty
        // placeholder when the guard above was used.
        photoViewHolder.removeButton.setOnClickListener(new PhotoRemoveListener(this, position, item));
    }

    /**
     * Holds the card container, root, remove icon and thumbnail, found by id once per holder, so
     * binding needs no lookups.
     */
    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cardLayout;
        public View rootView;
        public ImageView removeButton;
        public ImageView thumbnail;

        public PhotoViewHolder(View view) {
            super(view);
            this.rootView = view;

            thumbnail = view.findViewById(R.id.dThumb);
            removeButton = view.findViewById(R.id.ivRemove);
            cardLayout = view.findViewById(R.id.dMainCardView);
        }
    }
}
