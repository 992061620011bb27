/*
 * When the start-screen request fails, hides the linAds section. It then calls
 * updateAdsVisibility(), the same call the success path makes after showing that section.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.StartActivity;

public final class StartErrorListener implements Response.ErrorListener {

    public final StartActivity startActivity;

    public StartErrorListener(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        startActivity.findViewById(R.id.linAds).setVisibility(View.GONE);
        startActivity.updateAdsVisibility();
    }
}
