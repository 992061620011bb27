/*
 * Supplies a grid where each cell is a TextView of fixed sample text, styled once when created and
 * then given the typeface loaded from the asset path at its position; getItem returns that path
 * and the id is the position.
 */
package textadapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Font grid of the text editor: each cell shows a sample text in the typeface of one asset font
 * ("fonts/x.ttf"). Position i is fontPaths[i].
 */
public class FontAdapter extends BaseAdapter {
    public Context context;
    public String[] fontPaths;

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return fontPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every cell this adapter creates is a TextView.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            // Cells are 48 dp tall, e.g. 48 × 2.0 = 96 px at density 2.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (48 * context.getResources().getDisplayMetrics().density)));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            cell.setTextSize(18);
            cell.setText("Love");
        }
        // Set on every call, for new and reused cells alike, because a recycled cell still carries
        // the previous position's font.
        cell.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        return cell;
    }
}
