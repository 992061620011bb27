/*
 * Click listener that dismisses the dialog passed to its constructor, whichever view was clicked.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

/**
 * Closes dialog.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
