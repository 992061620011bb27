/*
 * Shows a fixed set of border frames as thumbnails and checkmarks the one at selectedIndex. The
 * hosting activity must implement OnFrameSelectedListener; FrameClickListener reports taps to it
 * and rebinds the list.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.pelvolin.lovevideomaker.R;

public final class FrameAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the activity by a cast, so the constructor throws ClassCastException if the
     * activity doesn't implement the interface.
     */
    public OnFrameSelectedListener listener;
    public int[] frameResIds;
    public Activity activity;
    /**
     * Starts at 0, so the first frame is checked until the user picks another.
     */
    public int selectedIndex;

    public FrameAdapter(Activity activity) {
        // -1 marks the first frame, which is loaded from R.drawable.border1 without disk caching
        frameResIds = new int[]{
                -1, R.drawable.border2,
                R.drawable.border3,
                R.drawable.border4,
                R.drawable.border5,
                R.drawable.border6,
                R.drawable.border7,
                R.drawable.border8,
                R.drawable.border9,
                R.drawable.border10,
                R.drawable.border11,
                R.drawable.border12,
                R.drawable.border13,
                R.drawable.border14,
                R.drawable.border15,
                R.drawable.border16,
                R.drawable.border17,
                R.drawable.border18,
                R.drawable.border19,
                R.drawable.border20,
                R.drawable.border21};

        this.activity = activity;
        listener = (OnFrameSelectedListener) activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_frame, parent, false);
        return new FrameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView")final int position) {
        FrameViewHolder frameViewHolder = (FrameViewHolder) holder;

        RequestBuilder<Drawable> requestBuilder;
        // Hidden first because recycled holders may still show the check from another position.
        frameViewHolder.checkView.setVisibility(View.GONE);

        if (frameResIds[position] == -1) {

            // The first frame is loaded as a Drawable object from border1; the others are loaded
            // by resource id.
            Drawable border = activity.getResources().getDrawable(R.drawable.border1);
            requestBuilder = Glide.with(activity).load(border);
        } else {
            requestBuilder = Glide.with(activity)
                    .load(frameResIds[position]);
        }
        requestBuilder.into(frameViewHolder.frameView);

        if (selectedIndex == position)
            frameViewHolder.checkView.setVisibility(View.VISIBLE);

        // The listener captures this bind's position, which FrameClickListener uses as the new
        // selectedIndex.
        frameViewHolder.frameView.setOnClickListener(new FrameClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return frameResIds.length;
    }

    /**
     * Receives the frameResIds entry for the tap, so the first frame reports -1 and the others
     * report their drawable resource id.
     */
    public interface OnFrameSelectedListener {
        void onFrameSelected(int resId);
    }

    public final class FrameViewHolder extends RecyclerView.ViewHolder {

        public ImageView frameView, checkView;

        public FrameViewHolder(View view) {
            super(view);
            frameView = view.findViewById(R.id.imageView);
            checkView = view.findViewById(R.id.imgCheck);
        }
    }
}
