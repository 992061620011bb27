/*
 * Shows a list of text items as cards tinted with one colour resource, each with copy, edit,
 * speak, share and favourite actions. The adapter holds the shared state that the per-item
 * listeners read back: the activity, the item list, a single TextToSpeech engine, the colour
 * resource and a FavoriteDao. Favourite keys are built as folderPath followed by the item id, both
 * when drawing the icon and when toggling it. Each bind creates fresh listener objects that
 * capture the position.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.favorite.FavoriteDao;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.favourite.FavoriteDatabase;

import java.util.ArrayList;
import java.util.Locale;

import models.ShayariItem;

public final class ShayariAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Context for the dialogs, the colours, and the copy and share helpers that the listeners use.
     */
    public Activity activity;
    public ArrayList<ShayariItem> items;
    /**
     * One engine for the whole list, created in the constructor; its initialisation finishes
     * asynchronously through onInit.
     */
    public TextToSpeech tts;
    /**
     * Used both as a background resource and as a colour resource id, and stored with each
     * favourite.
     */
    public int backgroundRes;
    public FavoriteDao favoriteDao;
    /**
     * Prefix for favourite keys, so equal ids under different folder paths give different keys.
     */
    public String folderPath;

    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates.
     */
    public int lastAnimatedPosition = -1;

    public ShayariAdapter(
        Activity activity,
        String folderPath,
        int backgroundRes,
        ArrayList<ShayariItem> items
    ) {
        this.activity = activity;
        this.folderPath = folderPath;
        this.backgroundRes = backgroundRes;
        this.items = items;
        // The DAO is fetched once here and reused by every bind and by FavoriteClickListener.
        favoriteDao = FavoriteDatabase.getInstance(activity).getFavoriteDao();
        tts = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public final void onInit(int status) {
                // For any status other than ERROR the language is set to US English; on ERROR it
                // is left unset.
                if (status != TextToSpeech.ERROR) {
                    ShayariAdapter.this.tts.setLanguage(Locale.US);
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShayariViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_shayari,
                parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ShayariViewHolder shayariViewHolder = (ShayariViewHolder)holder;
        View view = shayariViewHolder.itemView;
        // Only positions beyond the furthest one seen slide in, so scrolling back shows no
        // animation. Example: after 0 to 5 have been shown, rebinding 3 skips the animation, while
        // binding 6 animates it and sets the marker to 6.
        if (position > this.lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(this.activity, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            this.lastAnimatedPosition = position;
        }
        shayariViewHolder.backgroundImage.setBackgroundResource(this.backgroundRes);
        shayariViewHolder.messageText.setText(this.items.get(position).text);
        // backgroundRes is resolved as a colour here, so it must name a colour resource, not only
        // a drawable.
        shayariViewHolder.copyLabel.setTextColor(ContextCompat.getColor(this.activity, this.backgroundRes));
        shayariViewHolder.copyIcon.setColorFilter(ContextCompat.getColor(this.activity, this.backgroundRes));
        shayariViewHolder.editLabel.setTextColor(ContextCompat.getColor(this.activity, this.backgroundRes));
        shayariViewHolder.editIcon.setColorFilter(ContextCompat.getColor(this.activity, this.backgroundRes));
        shayariViewHolder.speakLabel.setTextColor(ContextCompat.getColor(this.activity, this.backgroundRes));
        shayariViewHolder.speakIcon.setColorFilter(ContextCompat.getColor(this.activity, this.backgroundRes));
        shayariViewHolder.favIcon.setColorFilter(ContextCompat.getColor(this.activity, this.backgroundRes));
        // This key must match the format FavoriteClickListener uses, or the icon and the stored
        // state will disagree.
        if (this.favoriteDao.exists(this.folderPath + this.items.get(position).id)) {
            shayariViewHolder.favIcon.setImageResource(R.drawable.ic_fill);
        } else {
            shayariViewHolder.favIcon.setImageResource(R.drawable.ic_unfill);
        }
        // New listeners are made on each bind; the favourite listener also gets the holder, so it
        // can flip this row's icon directly.
        shayariViewHolder.speakLayout.setOnClickListener(new SpeakItemListener(this, position));
        shayariViewHolder.editLayout.setOnClickListener(new EditItemListener(this, position));
        shayariViewHolder.copyLayout.setOnClickListener(new CopyItemListener(this, position));
        shayariViewHolder.whatsAppLayout.setOnClickListener(new ShareItemListener(this, position));
        shayariViewHolder.favIcon.setOnClickListener(new FavoriteClickListener(this, position, shayariViewHolder));
    }

    /**
     * Looks up each view of item_shayari once per created holder.
     */
    public final class ShayariViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public ImageView backgroundImage;
        public ImageView copyIcon;
        public TextView copyLabel;
        public ImageView editIcon;
        public TextView editLabel;
        public ImageView speakIcon;
        public TextView speakLabel;
        public LinearLayoutCompat copyLayout;
        public LinearLayoutCompat editLayout;
        public LinearLayoutCompat speakLayout;
        public LinearLayout whatsAppLayout;
        public ImageView favIcon;

        public ShayariViewHolder(View view) {
            super(view);
            messageText = view.findViewById(R.id.bdayWishTexts);
            backgroundImage = view.findViewById(R.id.imageViewBG);

            copyIcon = view.findViewById(R.id.actionCopy);
            copyLabel = view.findViewById(R.id.actionCopyText);
            editIcon = view.findViewById(R.id.actionEdit);
            editLabel = view.findViewById(R.id.actionEditText);
            speakIcon = view.findViewById(R.id.actionSpeak);
            speakLabel = view.findViewById(R.id.actionSpeakText);

            whatsAppLayout = view.findViewById(R.id.dWhatsApp);
            copyLayout = view.findViewById(R.id.dCopy);
            editLayout = view.findViewById(R.id.dEdit);
            speakLayout = view.findViewById(R.id.dSpeak);
            favIcon = view.findViewById(R.id.dFavUnFav);
        }
    }
}
