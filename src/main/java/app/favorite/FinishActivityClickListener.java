/*
 * Click handler that calls finish() on the FavoriteActivity given at construction.
 */
package app.favorite;

import android.view.View;

import com.pelvolin.lovevideomaker.favourite.FavoriteActivity;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final FavoriteActivity activity;

    public FinishActivityClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
