/*
 * Shows every Theme constant as a cell with its thumbnail and title, and highlights the cell at
 * selectedPosition. Each cell gets a ThemeClickListener built with its position.
 */
package adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import themes.Theme;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.VideoPhotoActivity;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;

public final class ThemeAdapter extends RecyclerView.Adapter {

    public VideoPhotoActivity activity;
    public ArrayList<Theme> themes;
    public LayoutInflater inflater;
    /**
     * Defaults to 0, so the first theme is highlighted until it is changed.
     */
    public int selectedPosition;

    public MyApplication application = MyApplication.instance;

    public ThemeAdapter(VideoPhotoActivity activity) {
        this.activity = activity;
        // Copies the enum constants in declaration order, which fixes each theme's position.
        themes = new ArrayList<>(Arrays.asList(Theme.values()));

        inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(inflater.inflate(R.layout.adapter_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ThemeViewHolder vh = (ThemeViewHolder) holder;
        final Theme theme = themes.get(position);

        // Loads with the application context, so the requests are not tied to the activity's
        // lifecycle.
        Glide.with(application).load(theme.getThumbnail()).into(vh.thumbView);
        vh.nameView.setText(theme.title);

        vh.thumbView.setOnClickListener(new ThemeClickListener(this, position));

        vh.backgroundView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public View backgroundView;
        public TextView nameView;

        public ThemeViewHolder(View view) {
            super(view);

            thumbView = view.findViewById(R.id.dThumb);
            nameView = view.findViewById(R.id.dThemeName);
            backgroundView = view.findViewById(R.id.dbackground);
        }
    }
}
