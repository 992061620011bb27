/*
 * Click handler for the edit dialog's copy button; it reads the EditText when clicked, so whatever
 * the user typed is passed with the adapter's activity to CategoryRegistry.copyText.
 */
package app.favorite;

import android.view.View;
import android.widget.EditText;

import app.media.CategoryRegistry;
import com.pelvolin.lovevideomaker.favourite.ShayariAdapter;

public final class CopyDialogTextClickListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final EditText input;

    public CopyDialogTextClickListener(ShayariAdapter adapter, EditText input) {
        this.adapter = adapter;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        CategoryRegistry.copyText(adapter.activity, input.getText().toString());
    }
}
