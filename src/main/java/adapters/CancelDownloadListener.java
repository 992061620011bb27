/*
 * Cancel button of the effect download dialog: it clears the adapter's downloadAllowed flag and
 * closes the dialog.
 */
package adapters;

import android.view.View;

public final class CancelDownloadListener implements View.OnClickListener {
    public final EffectDownloadAdapter owner;

    public CancelDownloadListener(EffectDownloadAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Cleared first so the running DownloadTask stops its read loop at the next chunk and
        // onPostExecute deletes the partial file instead of unzipping it.
        owner.downloadAllowed = false;
        owner.dialog.cancel();
    }
}
