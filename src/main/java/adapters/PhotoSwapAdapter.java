/*
 * Grid adapter over the same application-wide selected-image list in MyApplication.instance, with
 * cells a third of the screen wide. Each bind loads the photo with Glide and attaches a
 * SwapClickListener that removes that photo, adjusts the current index and rebinds the grid. The
 * remove button is hidden once two or fewer photos remain, whichever screen hosts the grid.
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

import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import listeners.SelectCallback;
import models.PhotoItem;

public final class PhotoSwapAdapter extends RecyclerView.Adapter {
    /**
     * Not assigned in this class; SwapClickListener calls it only when it is non-null.
     */
    public SelectCallback<Object> selectCallback;
    public int screenWidth;
    /**
     * Shared with every other user of MyApplication.instance; getItemCount reads its list on each
     * call.
     */
    public MyApplication app = MyApplication.instance;

    public RequestManager requestManager;
    public LayoutInflater inflater;

    public PhotoSwapAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.requestManager = Glide.with(context);
        // System display metrics give the full screen width, whatever context is passed in.
        this.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public final int getItemCount() {
        return this.app.selectedImages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") int position) {
        SwapViewHolder swapHolder = (SwapViewHolder)holder;
        swapHolder.rootView.setVisibility(View.VISIBLE);
        // Same guard as the select grid: a position past the end yields an empty PhotoItem.
        PhotoItem item = app.selectedImages.size() <= position ? new PhotoItem() : this.app.selectedImages.get(position);
        this.requestManager.load(item.path).into(swapHolder.thumbnail);
        // keep at least two photos
        if (getItemCount() <= 2) {
            swapHolder.removeButton.setVisibility(View.GONE);
        } else {
            swapHolder.removeButton.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams lp = swapHolder.cardLayout.getLayoutParams();
        // On a screen 1080 pixels wide, each card becomes 360 by 360 pixels.
        lp.width = lp.height = this.screenWidth/3;
        swapHolder.cardLayout.setLayoutParams(lp);

        swapHolder.removeButton.setOnClickListener(new SwapClickListener(this, position, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.adapter_photo_swap, parent, false);
        SwapViewHolder swapViewHolder = new SwapViewHolder(view);
        // The new root is made visible here, and again on each bind.
        view.setVisibility(View.VISIBLE);
        return swapViewHolder;
    }

    public final class SwapViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cardLayout;
        public View rootView;
        public ImageView removeButton;
        public ImageView thumbnail;


        public SwapViewHolder(View view) {
            super(view);
            this.rootView = view;
            thumbnail = view.findViewById(R.id.dThumb);
            removeButton = view.findViewById(R.id.ivRemove);
            cardLayout = view.findViewById(R.id.dMainCardView);
        }
    }
}
