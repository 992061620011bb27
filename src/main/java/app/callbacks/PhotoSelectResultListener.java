/*
 * Selection callback with two paths, chosen by StartActivity.useSingleImage. When the flag is set,
 * the selected count is shown and the selected strip is scrolled toward its end. Otherwise the
 * picked photo is sent to UCrop for a square crop, written to CropImage.jpg in the cache
 * directory.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;
import com.pelvolin.lovevideomaker.activity.StartActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import listeners.SelectCallback;
import models.PhotoItem;

public final class PhotoSelectResultListener implements SelectCallback<Object> {
    public final PhotoSelectActivity activity;

    public PhotoSelectResultListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PhotoItem photoItem) {
        if (StartActivity.useSingleImage) {
            activity.imageCountText.setText(
                    String.valueOf(activity.app.selectedImages.size())
            );
            activity.selectedAdapter.notifyDataSetChanged();

            try {
                // Exceptions from the scroll are logged so the count and adapter updates stay applied.
                activity.selectedRecycler.smoothScrollToPosition(
                        activity.app.selectedImages.size() + 1
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The picked item's path must name a local file, since it is wrapped as a file Uri.
            File sourceFile = new File(photoItem.path);

            Uri inputUri = Uri.fromFile(sourceFile);
            // Every crop writes to the same cache file, so a new crop replaces the previous
            // result.
            Uri outputUri = Uri.fromFile(
                    new File(activity.getCacheDir(), "CropImage.jpg")
            );

            UCrop.Options options = new UCrop.Options();
            // The toolbar, the status bar and the active controls all use the same fixed color.
            options.setToolbarColor(Color.parseColor("#212841"));
            options.setStatusBarColor(Color.parseColor("#212841"));
            options.setActiveControlsWidgetColor(Color.parseColor("#212841"));
            // JPEG matches the .jpg name of the output file.
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);

            // The crop is square and scaled to at most 1440 by 1440 pixels. The crop result
            // returns to onActivityResult with request code 69.
            UCrop.of(inputUri, outputUri).withAspectRatio(1.0F, 1.0F).withMaxResultSize(1440, 1440).withOptions(options).start(activity);
        }
    }
}
