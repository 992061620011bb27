/*
 * Renders each stored favourite as a card tinted with its own colour and wires the card's buttons
 * to click listeners. Each listener receives this adapter plus either the row position or the
 * entity. On each bind the adapter checks whether the row's id is still in the database to pick
 * the filled or empty heart, so every bind runs a main-thread query. The constructor also starts
 * one TextToSpeech engine per adapter, and SpeechInitListener sets its language once
 * initialization completes.
 */
package com.pelvolin.lovevideomaker.favourite;


import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.favorite.DeleteFavoriteClickListener;
import app.favorite.FavoriteAdapterHolder;
import app.favorite.FavoriteDao;
import app.favorite.FavoriteEntity;
import app.favorite.CopyFavoriteClickListener;
import app.favorite.ShareFavoriteOnWhatsAppClickListener;
import app.favorite.ShowEditDialogClickListener;
import app.favorite.SpeakFavoriteClickListener;


import com.pelvolin.lovevideomaker.R;

import java.util.List;

public final class ShayariAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final FavoriteDao favoriteDao;
    /**
     * The list returned by getAll, shown in order; getItemCount and the positions handed to
     * listeners both refer to it.
     */
    public final List<FavoriteEntity> items;
    /**
     * Holds the FavoriteAdapterHolder given to the constructor, which therefore has to implement
     * Listener.
     */
    public final Listener listener;
    /**
     * SpeechInitListener reads this field in its onInit callback to set the language.
     */
    public TextToSpeech tts;

    public ShayariAdapter(Activity activity, FavoriteDao favoriteDao, List<FavoriteEntity> items, FavoriteAdapterHolder listener) {
        this.activity = activity;
        this.favoriteDao = favoriteDao;
        this.items = items;
        this.listener = listener;
        tts = new TextToSpeech(activity, new SpeechInitListener(this));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shayari, parent, false);
        return new ShayariViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShayariViewHolder holder = (ShayariViewHolder) viewHolder;
        FavoriteEntity shayari = items.get(position);
        // text holds the `msg` text and id the `id` key (see FavoriteDaoImpl.getAll).
        holder.messageText.setText(shayari.text);
        // colorId is a colour resource id resolved with ContextCompat.getColor, which throws if
        // the value is not a colour resource. The same colour tints the background, the copy label
        // and both icons.
        holder.background.setBackgroundColor(ContextCompat.getColor(activity, shayari.colorId));
        holder.copyText.setTextColor(ContextCompat.getColor(activity, shayari.colorId));
        holder.copyIcon.setColorFilter(ContextCompat.getColor(activity, shayari.colorId));
        holder.favIcon.setColorFilter(ContextCompat.getColor(activity, shayari.colorId));
        // Rows come from the favourites table, so the filled icon is the usual case; the query
        // runs on every bind, and an id that is no longer stored shows the empty icon.
        if (favoriteDao.exists(shayari.id)) {
            holder.favIcon.setImageResource(R.drawable.ic_fill);
        } else {
            holder.favIcon.setImageResource(R.drawable.ic_unfill);
        }

        // Delete, speak and edit get the position at bind time, while copy and WhatsApp share get
        // the entity itself.
        holder.favIcon.setOnClickListener(new DeleteFavoriteClickListener(this, position));
        holder.copyButton.setOnClickListener(new CopyFavoriteClickListener(this, shayari));
        holder.whatsAppButton.setOnClickListener(new ShareFavoriteOnWhatsAppClickListener(this, shayari));
        holder.speakButton.setOnClickListener(new SpeakFavoriteClickListener(this, position));
        holder.editButton.setOnClickListener(new ShowEditDialogClickListener(this, position));

    }

    public static final class ShayariViewHolder extends RecyclerView.ViewHolder {

        public ImageView background, copyIcon, favIcon;
        public TextView messageText, copyText;
        public LinearLayoutCompat copyButton, editButton, speakButton;
        public LinearLayout whatsAppButton;

        /**
         * Looks up the views that onBindViewHolder tints and wires; the copyButton, editButton,
         * speakButton and whatsAppButton containers take the clicks.
         */
        public ShayariViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.bdayWishTexts);
            background = itemView.findViewById(R.id.imageViewBG);
            copyIcon = itemView.findViewById(R.id.actionCopy);
            copyText = itemView.findViewById(R.id.actionCopyText);
            ImageView actionEditIcon = itemView.findViewById(R.id.actionEdit);
            TextView actionEditText = itemView.findViewById(R.id.actionEditText);
            ImageView actionSpeakIcon = itemView.findViewById(R.id.actionSpeak);
            TextView actionSpeakText = itemView.findViewById(R.id.actionSpeakText);
            whatsAppButton = itemView.findViewById(R.id.dWhatsApp);
            copyButton = itemView.findViewById(R.id.dCopy);
            editButton = itemView.findViewById(R.id.dEdit);
            speakButton = itemView.findViewById(R.id.dSpeak);

            favIcon = itemView.findViewById(R.id.dFavUnFav);
        }

    }

    public interface Listener {}
}
