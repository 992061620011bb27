package listeners;

import models.PhotoItem;

/**
 * Told when a photo is selected, removed or an album is chosen.
 */
public interface SelectCallback<T> {
    void onResult(PhotoItem item);
}
