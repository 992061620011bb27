/*
 * Handles a tap on an album cell: it records the album as MyApplication.selectedAlbum, passes the
 * cover photo to the adapter's listener if one is set, then rebinds every cell.
 */
package adapters;

import android.view.View;

import models.PhotoItem;

public final class AlbumClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final PhotoItem coverPhoto;
    public final String albumName;

    public AlbumClickListener(AlbumAdapter albumAdapter, String albumName, PhotoItem coverPhoto) {
        adapter = albumAdapter;
        this.albumName = albumName;
        this.coverPhoto = coverPhoto;
    }

    @Override
    public void onClick(View v) {
        // Set before the callback runs, so the listener already sees the new selection when it
        // reads the application state.
        adapter.application.selectedAlbum = albumName;

        if (adapter.listener != null) {
            adapter.listener.onResult(coverPhoto);
        }

        adapter.notifyDataSetChanged();
    }
}
