/*
 * On any click, dismisses the dialog given at construction; its body is the same as
 * DialogCloseClickListener.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses dialog when clicked.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
