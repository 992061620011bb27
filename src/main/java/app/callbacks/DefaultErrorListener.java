/*
 * Volley error listener that ignores every failed request; nothing is shown or logged.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DefaultErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }
}
