/*
 * Applies the color at the clicked position in the static textColors table to both the text and
 * the hint of the sticker input, so typed text and placeholder match. The position indexes the
 * table directly.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.pelvolin.lovevideomaker.activity.TextStickerActivity;

public final class TextColorItemListener implements AdapterView.OnItemClickListener {
    public final TextStickerActivity activity;

    public TextColorItemListener(TextStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity.textInput.setTextColor(TextStickerActivity.textColors[position]);
        this.activity.textInput.setHintTextColor(TextStickerActivity.textColors[position]);
    }
}
