/*
 * Opens the tapped app entry's link with an ACTION_VIEW intent, started from the activity held by
 * the adapter's StartActivityAppListener.
 */
package adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvolin.lovevideomaker.activity.StartActivity;
import com.pelvolin.lovevideomaker.activity.StartActivityAppListener;

public final class AppMoreClickListener implements View.OnClickListener {
    public final AppMoreAdapter adapter;
    public final int position;

    public AppMoreClickListener(AppMoreAdapter appMoreAdapter, int position) {
        adapter = appMoreAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The cast holds because AppMoreAdapter's constructor only accepts a
        // StartActivityAppListener.
        StartActivityAppListener listener = (StartActivityAppListener) adapter.callback;
        try {
            // Opens the selected app's link in an external viewer
            Uri uri = Uri.parse(StartActivity.adItems.get(position).link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting from the hosting activity means no new-task flag is needed on the intent.
            listener.activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a position past the end of adItems or no app able to handle the
            // URI, is logged and the tap does nothing.
            e.printStackTrace();
        }
    }
}
