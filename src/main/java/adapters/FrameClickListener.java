/*
 * Handles a frame tap: it stores the position as selectedIndex, reports that frame's array entry
 * to the activity, then rebinds every cell so the checkmark moves.
 */
package adapters;

import android.view.View;

public final class FrameClickListener implements View.OnClickListener {
    public final FrameAdapter adapter;
    public final int position;

    public FrameClickListener(FrameAdapter frameAdapter, int position) {
        adapter = frameAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedIndex = position;
        // Passes the array entry rather than the position, so the first frame arrives as -1.
        adapter.listener.onFrameSelected(adapter.frameResIds[adapter.selectedIndex]);
        adapter.notifyDataSetChanged();
    }
}
