/*
 * Click handler that opens a transparent, untitled dialog holding an editable copy of the favorite
 * at a fixed position, and wires its copy, speak and dismiss buttons. The copy and speak handlers
 * read the EditText when clicked, so they act on the edited text; nothing here writes edits back
 * to the entity or the database.
 */
package app.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.favourite.ShayariAdapter;

public final class ShowEditDialogClickListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final int position;

    public ShowEditDialogClickListener(ShayariAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = adapter.activity;
        // Read when clicked, so position must still be valid in adapter.items or get throws.
        String storedText = adapter.items.get(position).text;

        Dialog dialog = new Dialog(activity, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_edit_sms);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        EditText input = dialog.findViewById(R.id.dEditShayari);
        // Prefilled with the `msg` text held in text.
        input.setText(storedText);

        dialog.findViewById(R.id.btn_copy).setOnClickListener(new CopyDialogTextClickListener(adapter, input));
        dialog.findViewById(R.id.btn_speak).setOnClickListener(new SpeakDialogTextClickListener(adapter, input));
        dialog.findViewById(R.id.btn_dismiss).setOnClickListener(new DismissDialogClickListener(dialog));

        dialog.show();
    }
}
