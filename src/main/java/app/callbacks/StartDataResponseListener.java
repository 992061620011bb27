package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.StartActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdConfig;
import models.StartItem;

/**
 * Parses the start-screen response, storing its flags in AdConfig and its entries in the static
 * StartActivity.adItems.
 */
public final class StartDataResponseListener implements Response.Listener {

    public final StartActivity startActivity;

    public StartDataResponseListener(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public final void onResponse(Object o) {
        String str = (String) o;
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONArray jSONArray = jSONObject.getJSONArray("data");
            // Read only to require the key. A missing "isfirst" throws before any flag is stored.
            jSONObject.getString("isfirst");
            AdConfig.isService = jSONObject.getString("isservice");
            AdConfig.isStart = jSONObject.getString("isstart");
            // Every entry needs Name, Icon and Link. A missing key throws mid-loop: earlier
            // entries stay added, but the list is not refreshed.
            for (int i = 0; i < jSONArray.length(); i++) {
                StartItem startItem = new StartItem();
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                String string = jSONObject2.getString("Name");
                String string2 = jSONObject2.getString("Icon");
                String string3 = jSONObject2.getString("Link");
                startItem.imageUrl = string2;
                startItem.name = string;
                startItem.link = string3;
                // Skip entries that point to this app itself
                if (!string3.contains(startActivity.getPackageName())) {
                    // adItems is static and only appended to here, so entries from earlier
                    // responses remain.
                    StartActivity.adItems.add(startItem);
                }
            }
            startActivity.adAdapter.notifyDataSetChanged();
            startActivity.adsRecycler.setAdapter(startActivity.adAdapter);
            startActivity.findViewById(R.id.linAds).setVisibility(View.VISIBLE);
            // On a JSONException, linAds keeps its old visibility and this call is skipped.
            startActivity.updateAdsVisibility();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
