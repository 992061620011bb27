package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.ShayariActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.ShayariItem;

/**
 * Appends wishes from the response to shayariList and refreshes the adapter.
 */
public final class ShayariResponseListener implements Response.Listener {
    public final ShayariActivity shayariActivity;

    public ShayariResponseListener(ShayariActivity shayariActivity) {
        this.shayariActivity = shayariActivity;
    }

    @Override
    public final void onResponse(Object response) {
        String responseString = (String) response;

        JSONObject jsonResponse;
        JSONArray wishesArray;
        try {
            // Invalid JSON or a missing "wishes" array returns early, after showing the error view
            // in place of the progress wheel, as a failed request does.
            jsonResponse = new JSONObject(responseString);
            wishesArray = jsonResponse.getJSONArray("wishes");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            new ShayariErrorListener(shayariActivity).onErrorResponse(null);
            return;
        }

        try {
            for (int index = 0; index < wishesArray.length(); index++) {
                JSONObject wishObj = wishesArray.getJSONObject(index);
                // Every wish needs an integer id and a msg. A bad entry stops the loop and keeps
                // earlier additions, which the adapter still shows.
                int id = wishObj.getInt("id");
                String message = wishObj.getString("msg");

                ShayariItem shayariItem = new ShayariItem();
                shayariItem.id = id;
                shayariItem.text = message;

                // The repeat check uses ShayariItem.equals, so that method decides what counts as
                // a duplicate.
                if (!shayariActivity.shayariList.contains(shayariItem)) {
                    shayariActivity.shayariList.add(shayariItem);
                }
            }
            shayariActivity.adapter.notifyDataSetChanged();
        } catch (JSONException jsonException2) {
            jsonException2.printStackTrace();
            shayariActivity.adapter.notifyDataSetChanged();
        }

        try {
            // The views are hidden only after the list is updated. The catch keeps a missing view
            // from crashing the callback.
            shayariActivity.findViewById(R.id.d_progress_wheel).setVisibility(View.GONE);
            shayariActivity.findViewById(R.id.d_error).setVisibility(View.GONE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
