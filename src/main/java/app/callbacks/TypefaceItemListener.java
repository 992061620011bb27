/*
 * Loads the font file at the clicked position in the activity's fontFiles list from the app's
 * assets and sets it on the sticker text input. A new Typeface is created from the asset on every
 * click.
 */
package app.callbacks;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.pelvolin.lovevideomaker.activity.TextStickerActivity;

public final class TypefaceItemListener implements AdapterView.OnItemClickListener {
    public final TextStickerActivity activity;

    public TypefaceItemListener(TextStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity.textInput.setTypeface(
                Typeface.createFromAsset(
                        this.activity.getAssets(),
                        this.activity.fontFiles[position]
                )
        );
    }
}
