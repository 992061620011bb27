package textadapters;

import android.content.Context;

/**
 * Text background colour grid of the text editor: the same swatches as ColorAdapter. Position i is
 * colors[i]. Its caller passes the colours first.
 */
public class BgColorAdapter extends ColorAdapter {
    public BgColorAdapter(int[] colors, Context context) {
        super(context, colors);
    }
}
