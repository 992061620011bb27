/*
 * Volley POST string request that fetches the crop screen's template list. Replies go to
 * CropPhotoDataResponseListener and failures go to DefaultErrorListener. Each request sends an
 * Authorization header taken from CropPhotoActivity.getBaseContextData(). It also sends a
 * "package" form field made of the app's package name, a dot and a decrypted suffix.
 */
package app.callbacks;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;

import app.media.AesDecryptor;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

public final class CropPhotoRequest extends StringRequest {
    public final CropPhotoActivity cropActivity;

    public CropPhotoRequest(CropPhotoActivity cropPhotoActivity, String url, CropPhotoDataResponseListener listener, DefaultErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.cropActivity = cropPhotoActivity;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        HashMap headers = new HashMap();
        headers.put("Authorization", CropPhotoActivity.getBaseContextData());
        return headers;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        Map params = new HashMap();
        try {
            // If decryption throws GeneralSecurityException, the exception is only printed. An
            // empty map is returned and the request goes out with no package field.
            params.put(
                    "package",
                    this.cropActivity.getPackageName() + "." + AesDecryptor.decrypt("DECRYPTION_KEY_PLACEHOLDER", "m7q2Qj9Cng6Qe66cFGHNOg==")
            );
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return params;
    }
}
