package app.callbacks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.pelvolin.lovevideomaker.activity.PhotoSelectActivity;
import com.pelvolin.lovevideomaker.activity.StartActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

import listeners.SelectCallback;
import models.PhotoItem;

public final class PhotoSelectResultListener implements SelectCallback<Object> {
    public final PhotoSelectActivity activity;

    public PhotoSelectResultListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PhotoItem photoItem) {
        // Multi-image mode updates the count and the list, while otherwise the picked photo goes
        // to uCrop.
        if (StartActivity.useSingleImage) {
            activity.imageCountText.setText(
                    String.valueOf(activity.app.selected.size()) + ""
            );
            activity.selectedAdapter.c();

            try {
                // Exceptions from c0 are logged so the count and adapter updates stay applied.
                activity.selectedRecycler.c0(
                        activity.app.selected.size() + 1
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File sourceFile = new File(photoItem.path);

            List<File> files = Collections.singletonList(sourceFile);

            activity.getClass();

            Uri inputUri = Uri.fromFile(files.get(0));
            // The crop output always overwrites CropImage.jpg in the cache directory.
            Uri outputUri = Uri.fromFile(
                    new File(activity.getCacheDir(), "CropImage.jpg")
            );

            Intent intent = new Intent();

            Bundle optionsBundle = new Bundle();
            optionsBundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
            optionsBundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
            // The crop is square and scaled to at most 1440 by 1440 pixels.
            optionsBundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0F);
            optionsBundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0F);
            optionsBundle.putInt("com.yalantis.ucrop.MaxSizeX", 1440);
            optionsBundle.putInt("com.yalantis.ucrop.MaxSizeY", 1440);

            Bundle toolbarBundle = new Bundle();
            toolbarBundle.putInt("com.yalantis.ucrop.ToolbarColor", Color.parseColor("#212841"));
            toolbarBundle.putInt("com.yalantis.ucrop.StatusBarColor", Color.parseColor("#212841"));
            toolbarBundle.putInt("com.yalantis.ucrop.UcropColorWidgetActive", Color.parseColor("#212841"));
            toolbarBundle.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());

            // Toolbar, status bar and active widget share one color, and the output is compressed
            // as JPEG.
            optionsBundle.putAll(toolbarBundle);

            intent.setClass(activity, UCropActivity.class);
            intent.putExtras(optionsBundle);

            // The crop result returns to onActivityResult with request code 69.
            activity.startActivityForResult(intent, 69);
        }
    }
}
