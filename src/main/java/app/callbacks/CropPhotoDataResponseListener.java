/*
 * Handles the server reply that lists downloadable video templates for the crop screen. The body
 * is parsed as JSON, the activity's progress dialog is dismissed, and the activity's items list is
 * rebuilt from the "data" array. Templates whose folder already exists under the themes directory
 * are left out. A non-empty list is shown in a three-column grid through a new
 * EffectDownloadAdapter, while an empty list or a bad entry shows the no-data layout. The listener
 * writes straight into the activity's fields and views and keeps no state of its own.
 */
package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Response;
import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.EffectDownloadAdapter;
import model.VideoTemplate;
import app.storage.AppDirectories;

public final class CropPhotoDataResponseListener implements Response.Listener {
    public final CropPhotoActivity cropActivity;

    public CropPhotoDataResponseListener(CropPhotoActivity activity) {
        this.cropActivity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        String body = (String) response;
        try {
            JSONObject json = new JSONObject(body);

            // The dialog is dismissed once the body parses as JSON; an unparsable body dismisses
            // it in the last catch.
            if (this.cropActivity.progressDialog.isShowing()) {
                this.cropActivity.progressDialog.dismiss();
            }
            try {
                // A fresh list replaces the earlier one on every response, so repeated replies do
                // not pile up entries.
                this.cropActivity.items = new ArrayList<>();
                JSONArray templates = json.getJSONArray("data");
                // The bound i <= length - 1 is the same as i < length. An empty "data" array runs
                // no iterations and ends in the no-data layout.
                for (int i = 0; i <= templates.length() - 1; i++) {
                    JSONObject entry = templates.getJSONObject(i);
                    String name = entry.getString("name");
                    String thumb = entry.getString("thumb");
                    String assets = entry.getString("assets");
                    // Every entry needs name, thumb, assets and an integer size. A missing key
                    // stops the loop and shows the no-data layout.
                    int size = entry.getInt("size");
                    VideoTemplate newItem = new VideoTemplate(name, thumb, assets, size);

                    // Only list templates that are not downloaded yet
                    String themePath = AppDirectories.getThemesDir(this.cropActivity) + "/" + entry.getString("name");
                    // isDirectory() is also false when the path is missing or is a plain file, so
                    // the template is listed in both of those cases as well.
                    if (!new File(themePath).isDirectory()) {
                        this.cropActivity.items.add(newItem);
                    }
                }
                if (this.cropActivity.items.size() != 0) {
                    this.cropActivity.dataFoundLayout.setVisibility(View.GONE);
                    this.cropActivity.recyclerView.setVisibility(View.VISIBLE);
                    CropPhotoActivity cropPhotoActivity = this.cropActivity;
                    ArrayList<VideoTemplate> arrayList = cropPhotoActivity.items;
                    // The adapter gets the same list object that is stored in items.
                    cropPhotoActivity.adapter = new EffectDownloadAdapter(cropPhotoActivity, arrayList);
                    CropPhotoActivity currentActivity = this.cropActivity.currentActivity;
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(currentActivity, 3);
                    this.cropActivity.recyclerView.setLayoutManager(gridLayoutManager);
                    this.cropActivity.recyclerView.setAdapter(this.cropActivity.adapter);
                } else {
                    this.cropActivity.dataFoundLayout.setVisibility(View.VISIBLE);
                    this.cropActivity.recyclerView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // The list may already hold some entries here, but the grid is hidden and the
                // no-data layout is shown instead.
                e.printStackTrace();
                this.cropActivity.dataFoundLayout.setVisibility(View.VISIBLE);
                this.cropActivity.recyclerView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // This branch dismisses the dialog without checking isShowing().
            this.cropActivity.progressDialog.dismiss();
        }
    }
}
