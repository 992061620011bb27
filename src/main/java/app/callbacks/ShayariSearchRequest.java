/*
 * A Volley POST string request whose form parameters are read from the shayari activity's state at
 * send time. Responses and errors go to the listeners passed to the constructor. Each send also
 * carries an Authorization header taken from CropPhotoActivity.getBaseContextData().
 */
package app.callbacks;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;
import com.pelvolin.lovevideomaker.activity.ShayariActivity;

import java.util.HashMap;
import java.util.Map;

public final class ShayariSearchRequest extends StringRequest {
    public final ShayariActivity activity;

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        try {
            // If building this value throws, the package parameter is left out and the request
            // still goes out with the other two.
            params.put("package", this.activity.getPackageName() + "." + this.activity.favouriteKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Spaces are stripped and the text lowercased; for example, "Good Morning" becomes
        // "goodmorning".
        params.put("wish", this.activity.title.replaceAll(" ", "").toLowerCase());
        params.put("page", "500");
        return params;
    }

    public ShayariSearchRequest(ShayariActivity activity, String url, ShayariResponseListener shayariResponseListener, ShayariErrorListener shayariErrorListener) {
        super(Request.Method.POST, url, shayariResponseListener, shayariErrorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", CropPhotoActivity.getBaseContextData());
        return headers;
    }
}
