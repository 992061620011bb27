/*
 * Grid of sticker images given as integer resource values. Each cell is loaded with Glide and
 * tagged with its Integer value. The adapter itself is the click listener for every cell: a click
 * reads the tag back and passes it to OnStickerListener, but only if one has been assigned.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.pelvolin.lovevideomaker.R;

import java.util.ArrayList;

public final class StickerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The raw list from the constructor is stored as it is, so it must hold only Integer values,
     * or the lookups in binding and the cast in onClick fail.
     */
    public ArrayList<Integer> stickers;
    public Context context;
    /**
     * Null until the owner assigns it; clicks are ignored while it is null.
     */
    public OnStickerListener listener = null;

    public StickerAdapter(AppCompatActivity activity, ArrayList stickers) {
        this.stickers = stickers;
        this.context = activity;
    }

    @Override
    public final int getItemCount() {
        return this.stickers.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sticker,
                parent, false);
        // One listener is shared by every cell; which sticker was tapped comes from the tag set on
        // bind, not from a captured position.
        view.setOnClickListener(this);
        return new StickerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder)holder;
        Glide.with(this.context).load(this.stickers.get(position)).into(stickerViewHolder.stickerImage);
        // The tag is refreshed on every bind, so a recycled view reports its current sticker.
        stickerViewHolder.itemView.setTag(this.stickers.get(position));
    }

    @Override
    public final void onClick(View view) {
        if (this.listener != null) {
            this.listener.onStickerSelected((Integer)view.getTag());
        }
    }

    public static final class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerImage;

        public StickerViewHolder(View view) {
            super(view);
            stickerImage = view.findViewById(R.id.item_sticker);
        }
    }

    public interface OnStickerListener {
        void onStickerSelected(Integer sticker);
    }
}
