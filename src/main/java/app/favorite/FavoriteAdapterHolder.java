/*
 * ShayariAdapter.Listener that only carries a FavoriteActivity; DeleteFavoriteClickListener casts
 * the adapter's listener to this type to reach that activity.
 */
package app.favorite;

import com.pelvolin.lovevideomaker.favourite.FavoriteActivity;
import com.pelvolin.lovevideomaker.favourite.ShayariAdapter;

public final class FavoriteAdapterHolder implements ShayariAdapter.Listener {
    public final FavoriteActivity activity;

    public FavoriteAdapterHolder(FavoriteActivity activity) {
        this.activity = activity;
    }
}
