/*
 * Handles a tap on a theme. It records the position, and if the theme differs from the current one
 * it switches the application to that theme and rebuilds the video preview. The switch deletes the
 * old theme's temp folder on a thread, clears the shared image lists, saves the theme name to
 * preferences, stops playback, clears Glide's memory and caches, and empties the temp directory.
 * It then restarts audio and starts ImageCreatorService for the new theme. Tapping the theme that
 * is already selected only updates selectedPosition.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.media.StoragePaths;

import com.bumptech.glide.Glide;

import com.pelvolin.lovevideomaker.activity.VideoPhotoActivity;
import com.pelvolin.lovevideomaker.service.ImageCreatorService;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import java.io.File;

public final class ThemeClickListener implements View.OnClickListener {
    public final ThemeAdapter adapter;
    public final int position;

    public ThemeClickListener(ThemeAdapter themeAdapter, int position) {
        adapter = themeAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.selectedPosition = position;
        // Reference comparison; a tap on the current theme skips all of the work below, including
        // the rebind.
        if (adapter.themes.get(position) != adapter.application.selectedTheme) {
            // This uses the old theme's name, so it must run before selectedTheme is replaced.
            new TempFolderDeleteThread(adapter.application.selectedTheme.toString()).start();
            adapter.application.videoImages.clear();
            adapter.application.selectedTheme = adapter.themes.get(position);
            String themeName = adapter.application.selectedTheme.toString();
            SharedPreferences.Editor editor = adapter.application.getApplicationContext()
                    .getSharedPreferences("theme", Context.MODE_PRIVATE).edit();
            editor.putString("current_theme", themeName);
            // commit writes synchronously, so the theme is stored before the service is started
            // below.
            editor.commit();

            // restart the preview with the new theme
            VideoPhotoActivity activity = adapter.activity;
            MyApplication.imagesChanged = false;
            activity.app.videoImages.clear();
            // Pending runs of the playback controller are removed before it is paused.
            activity.handler.removeCallbacks(activity.playbackController);
            activity.playbackController.pausePlayback();
            Glide.get(activity).clearMemory();
            activity.new GlideCacheClearThread().start();
            // Each entry of the temp directory gets its own delete thread, which runs at the same
            // time as the theme-folder thread started above.
            for (File file : StoragePaths.tempDir.listFiles()) {
                new StoragePaths.DeleteThread(file).start();
            }
            // A fresh Glide request manager replaces the one that was in use before the memory
            // clear.
            activity.glideRequests = Glide.with(activity);
            activity.loader.setVisibility(View.VISIBLE);
            // Custom music resumes directly; otherwise the new theme's music is loaded first.
            if (activity.app.isCustomMusic) {
                activity.playbackController.resumePlayback();
            } else {
                activity.new AudioLoadThread().start();
            }

            adapter.application.startService(new Intent(adapter.application, ImageCreatorService.class).
                    putExtra("selected_theme", adapter.application.getCurrentTheme()));
            adapter.notifyDataSetChanged();
        }
    }
}
