/*
 * List item listener that sets the text input's background to the color in
 * TextStickerActivity.bgColors at the clicked position.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.pelvolin.lovevideomaker.activity.TextStickerActivity;

public final class TextBackgroundItemListener implements AdapterView.OnItemClickListener {
    public final TextStickerActivity textStickerActivity;

    public TextBackgroundItemListener(TextStickerActivity activity) {
        this.textStickerActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The position indexes bgColors directly. A list with more items than bgColors has entries
        // throws ArrayIndexOutOfBoundsException when one of the extra items is tapped.
        this.textStickerActivity.textInput.setBackgroundColor(TextStickerActivity.bgColors[position]);
    }
}
