/*
 * Volley POST string request for the start screen's data. Replies go to StartDataResponseListener
 * and failures go to StartErrorListener. The endpoint is fixed, the only form field is the app's
 * package name, and no headers are added.
 */
package app.callbacks;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pelvolin.lovevideomaker.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

public final class StartParamsRequest extends StringRequest {

    public final StartActivity startActivity;

    public StartParamsRequest(StartActivity activity, StartDataResponseListener listener, StartErrorListener errorListener) {
        super(Request.Method.POST, "https://api.videoapp.example/videoeffect/videoeffecteditor.php", listener, errorListener);
        this.startActivity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        HashMap params = new HashMap();
        params.put("package", startActivity.getPackageName());
        return params;
    }
}
