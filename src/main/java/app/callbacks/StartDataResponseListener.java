/*
 * Parses the start screen's JSON reply. The "isservice" and "isstart" values are stored in static
 * AdConfig fields. Each "data" entry becomes a StartItem added to the static StartActivity.adItems
 * list, except entries whose Link contains the app's package name. The adapter is then refreshed
 * and set on the recycler, the linAds section is shown, and updateAdsVisibility() is called. Any
 * JSONException stops the work: items added before it stay in adItems, but linAds is not shown.
 */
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

public final class StartDataResponseListener implements Response.Listener {

    public final StartActivity startActivity;

    public StartDataResponseListener(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public final void onResponse(Object response) {
        String body = (String) response;
        try {
            JSONObject json = new JSONObject(body);
            JSONArray entries = json.getJSONArray("data");
            // The value is thrown away, but a missing "isfirst" key still throws and ends
            // processing.
            json.getString("isfirst");
            // The flags are set before the entries are read, so they keep their values even if a
            // later entry fails.
            AdConfig.isService = json.getString("isservice");
            AdConfig.isStart = json.getString("isstart");
            for (int i = 0; i < entries.length(); i++) {
                StartItem startItem = new StartItem();
                JSONObject entry = entries.getJSONObject(i);
                String name = entry.getString("Name");
                String icon = entry.getString("Icon");
                String link = entry.getString("Link");
                startItem.imageUrl = icon;
                startItem.name = name;
                startItem.link = link;
                // Skip entries that point to this app itself
                if (!link.contains(startActivity.getPackageName())) {
                    // adItems is static and is not cleared here, so each reply appends to what is
                    // already in it.
                    StartActivity.adItems.add(startItem);
                }
            }
            startActivity.adAdapter.notifyDataSetChanged();
            startActivity.adsRecycler.setAdapter(startActivity.adAdapter);
            startActivity.findViewById(R.id.linAds).setVisibility(View.VISIBLE);
            startActivity.updateAdsVisibility();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
