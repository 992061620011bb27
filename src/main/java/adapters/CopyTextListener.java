/*
 * Click handler that passes the current contents of an edit field, not a stored list item, to
 * CategoryRegistry.copyText with the adapter's activity.
 */
package adapters;

import android.view.View;
import android.widget.EditText;

import app.media.CategoryRegistry;

public final class CopyTextListener implements View.OnClickListener {
    public final ShayariAdapter adapter;
    public final EditText textField;

    public CopyTextListener(ShayariAdapter shayariAdapter, EditText textField) {
        adapter = shayariAdapter;
        this.textField = textField;
    }

    @Override
    public final void onClick(View view) {
        // The text is read when clicked, so any edits made in the field are included.
        CategoryRegistry.copyText(adapter.activity, textField.getText().toString());
    }
}
