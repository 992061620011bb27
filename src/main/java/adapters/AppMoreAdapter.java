/*
 * Lists other apps, each with a name and a circle-cropped icon loaded from a URL, for
 * StartActivity. Each cell gets an AppMoreClickListener that opens the entry's link. The callback
 * is kept only so that listener can reach the hosting activity.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.StartActivity;
import com.pelvolin.lovevideomaker.activity.StartActivityAppListener;

import models.StartItem;

import java.util.ArrayList;

public final class AppMoreAdapter extends RecyclerView.Adapter {

    public ArrayList<StartItem> items;
    public StartActivity activity;
    /**
     * Declared as the empty AppMoreCallback but always assigned a StartActivityAppListener, which
     * the click listener casts back.
     */
    public AppMoreCallback callback;

    public AppMoreAdapter(StartActivity activity, ArrayList<StartItem> items, StartActivityAppListener callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    /**
     * Has no methods; it serves only as the declared type of callback, and
     * StartActivityAppListener must implement it for the constructor to compile.
     */
    public interface AppMoreCallback {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_app_more, parent, false);
        return new AppMoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMoreViewHolder vh = (AppMoreViewHolder) holder;

        vh.nameView.setText(items.get(position).name);
        // A TextView scrolls marquee-ellipsized text only while it is selected, so this lets long
        // names scroll.
        vh.nameView.setSelected(true);

        // Crops icons to circles, and DiskCacheStrategy.ALL caches both the downloaded source and
        // the resized result, so rebinding a cell doesn't fetch the URL again.
        RequestOptions requestOptions =
                new RequestOptions()
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Glide is tied to the activity, so the request stops with the activity's lifecycle.
        Glide.with(activity).load(items.get(position).imageUrl).apply(requestOptions).into(vh.iconView);

        // The listener captures position at bind time and reads the link from
        // StartActivity.adItems.
        vh.itemView.setOnClickListener(new AppMoreClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class AppMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public AppMoreViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.imgIcon);
            nameView = view.findViewById(R.id.txtName);
        }
    }
}
