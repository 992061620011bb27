/*
 * Volley error callback for the shayari request: it hides the progress wheel and shows the error
 * view, so the user sees the failure instead of endless loading.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ShayariActivity;

public final class ShayariErrorListener implements Response.ErrorListener {
    public final ShayariActivity activity;

    public ShayariErrorListener(ShayariActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // If either view is not found, the resulting exception is caught and logged rather than
        // escaping the callback.
        try {
            this.activity.findViewById(R.id.d_progress_wheel).setVisibility(View.GONE);
            this.activity.findViewById(R.id.d_error).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
