/*
 * Opens a dialog that shows one item's text in an editable field, with buttons to copy it, speak
 * it or close the dialog. The copy and speak listeners are bound to the field itself, so they act
 * on the edited text rather than the stored item. Nothing here writes the edits back to the
 * adapter's list.
 */
package adapters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.pelvolin.lovevideomaker.R;

public final class EditItemListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final int position;

    public EditItemListener(ShayariAdapter shayariAdapter, int position) {
        adapter = shayariAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Activity act = adapter.activity;
        String text = adapter.items.get(position).text;
        Dialog dialog = new Dialog(act, R.style.WideDialog);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_edit_sms);
        // Clears the default window background so that only the inflated layout's own drawing is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // View lookups work only after setContentView, and these ids must exist in
        // dialog_edit_sms.
        final EditText editMessage = dialog.findViewById(R.id.dEditShayari);
        editMessage.setText(text);
        dialog.findViewById(R.id.btn_copy).setOnClickListener(new CopyTextListener(adapter,
                editMessage));
        dialog.findViewById(R.id.btn_speak).setOnClickListener(new SpeakTextListener(adapter,
                editMessage));

        dialog.findViewById(R.id.btn_dismiss).setOnClickListener(new DismissListener(dialog));
        dialog.show();
    }
}
