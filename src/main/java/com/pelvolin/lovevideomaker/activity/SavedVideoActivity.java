/*
 * Lists the files saved in the app's "Romantic Love Video Maker" folder, newest order set by
 * FileLastModifiedComparator, as a two-column grid of thumbnails and names. Tapping a thumbnail
 * opens ShareVideoActivity for that file; the delete button asks for confirmation, deletes the
 * file, asks the media scanner to rescan its path and removes the row. The empty-state layout is
 * shown when the folder is unreadable or empty, or when the last row is deleted. A banner is set
 * up only when at least one file is listed.
 */
package com.pelvolin.lovevideomaker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.pelvolin.lovevideomaker.R;

import app.callbacks.FileLastModifiedComparator;
import app.callbacks.SavedVideoBannerRunnable;
import app.media.StoragePaths;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class SavedVideoActivity extends AppCompatActivity {

    /**
     * Start index for the loops over files and items.
     */
    public static final int FIRST_INDEX = 0;

    public ImageView backButton;
    public LinearLayout emptyLayout;
    public RecyclerView recyclerView;
    public FrameLayout adContainer;
    public AdView adView;

    public ArrayList<SavedVideoActivity.VideoItem> videoItems = new ArrayList<>();
    public SavedVideoActivity.VideoAdapter adapter;
    /**
     * Rows given to the adapter, each a VideoItem; the adapter removes entries from this same list
     * when a file is deleted.
     */
    public ArrayList<Object> items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_saved);
        this.recyclerView = findViewById(R.id.dCreationGrid);
        this.backButton = findViewById(R.id.dBack);
        this.emptyLayout = findViewById(R.id.dDataNotFoundLayout);
        this.emptyLayout.setVisibility(View.GONE);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        File file = new File(StoragePaths.appDir, "Romantic Love Video Maker");
        // File.listFiles returns null when the path is not a directory or cannot be read, and that
        // case shows the empty layout.
        if (file.listFiles() != null) {
            emptyLayout.setVisibility(View.GONE);
            File[] videoFiles = getVideoFileList(file);
            videoItems = new ArrayList<>();
            int i;
            // getVideoFileList returns null only when the path is not a directory.
            if (videoFiles != null) {
                for (i = FIRST_INDEX; i < videoFiles.length; i++) {
                    try {
                        VideoItem item = new VideoItem();
                        item.fileName = videoFiles[i].getName();
                        item.filePath = videoFiles[i].getAbsolutePath();
                        // Any exception while building one item is printed and that file is
                        // skipped; the rest are still listed.
                        formatFileSize(videoFiles[i]);
                        videoItems.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (videoItems.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // The banner area and its setup are used only when there is at least one file; the
                // runnable is posted so it runs after layout.
                findViewById(R.id.dAdBanner).setVisibility(View.VISIBLE);
                adContainer = findViewById(R.id.ad_view_container);
                adContainer.post(new SavedVideoBannerRunnable(this));
                emptyLayout.setVisibility(View.GONE);
                items.clear();
                items = new ArrayList<>();
                // A null placeholder goes in first and is removed once the files are appended, so
                // items ends up in videoItems order; for 3 files, [null, a, b, c] becomes [a, b,
                // c].
                items.add(null);
                for (i = FIRST_INDEX; i < videoItems.size(); i++) {
                    items.add(videoItems.get(i));
                }
                items.remove(0);
                // The adapter holds this same list, so deletions in the adapter also change items.
                adapter = new SavedVideoActivity.VideoAdapter(this, items);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    // Builds a human-readable size string for the file; the result is not used
    public static void formatFileSize(File file) {
        // Directories and other non-regular entries produce no text.
        if (!file.isFile())
            return;
        double sizeBytes = (double) file.length();
        String sizeText = "";
        // Below 1024 bytes the raw double is used; for example 512 bytes gives "512.0Bytes".
        if (sizeBytes < 1024.0d) {
            sizeText = String.valueOf(sizeBytes);
            StringBuilder bytesBuilder = new StringBuilder();
            bytesBuilder.append(sizeText);
            bytesBuilder.append("Bytes");
            sizeText = bytesBuilder.toString();
        } else {
            // Holds 1, 0 or -1 as sizeBytes is above, equal to or below 1024.
            int compareStatus = sizeBytes > 1024.0d ? 1 : sizeBytes == 1024.0d ? 0 : -1;
            double sizeValue;
            String valueText;
            StringBuilder unitBuilder;
            double zero = 0;
            // Above 1024 bytes and below 1 MiB the size is shown in KB; for example 1536 bytes
            // gives 1536 / 1024 = 1.5 and then "1.5KB".
            if (compareStatus > 0 && sizeBytes < 1048576.0d) {
                sizeValue = roundTwoDecimals(sizeBytes / 1024.0d);
                sizeText = String.valueOf(sizeValue);
                StringBuilder kbBuilder = new StringBuilder();
                kbBuilder.append(sizeText);
                kbBuilder.append("KB");
                sizeText = kbBuilder.toString();
            } else if (compareStatus > 0 && sizeBytes < 1.073741824E9d) {
                sizeValue = roundTwoDecimals(sizeBytes / 1048576.0d);
                sizeText = String.valueOf(sizeValue);
                StringBuilder mbBuilder = new StringBuilder();
                mbBuilder.append(sizeText);
                mbBuilder.append("MB");
                sizeText = mbBuilder.toString();
            } else if (compareStatus > 0 && !(sizeBytes >= zero)) {
                double gbValue = roundTwoDecimals(sizeBytes / 1.073741824E9d);
                valueText = String.valueOf(gbValue);
                unitBuilder = new StringBuilder();
                unitBuilder.append(valueText);
                unitBuilder.append("GB");
                sizeText = unitBuilder.toString();
            } else {
                double tbValue = roundTwoDecimals(sizeBytes / zero);
                valueText = String.valueOf(tbValue);
                unitBuilder = new StringBuilder();
                unitBuilder.append(valueText);
                unitBuilder.append("TB");
                sizeText = unitBuilder.toString();
            }
        }
    }

    /**
     * Rounds to at most two decimals by formatting with "#.##" and parsing the text back, so 1.456
     * becomes "1.46" and then 1.46.
     */
    public static double roundTwoDecimals(double value) {
        double rounded;
        try {
            // DecimalFormat rounds half-even by default and uses the default locale; if the
            // formatted text cannot be parsed as a double, for example "1,5" under a comma-decimal
            // locale, the catch returns 1.
            rounded = Double.valueOf(new DecimalFormat("#.##").format(value)).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            rounded = 1;
        } catch (Exception e) {
            e.printStackTrace();
            rounded = 1;
        }
        return rounded;
    }

    /**
     * Returns every entry in the folder, not filtered by type, sorted with
     * FileLastModifiedComparator; returns null when the path is not a directory.
     */
    private static File[] getVideoFileList(File selectedFolder) {
        File[] file;
        if (!selectedFolder.isDirectory()) {
            file = null;
        } else {
            file = selectedFolder.listFiles();
            Arrays.sort(file, new FileLastModifiedComparator());
        }
        return file;
    }

    /**
     * One grid row: the file's name for display and its absolute path for the thumbnail, sharing
     * and deletion.
     */
    public final class VideoItem {
        public String fileName;
        public String filePath;
    }

    /**
     * Binds the shared items list to the grid and owns the delete flow; each row's listeners
     * capture the row's position at bind time.
     */
    public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public SavedVideoActivity activity;
        public Context context;
        public ArrayList<Object> items;

        /**
         * The context must be a SavedVideoActivity, because the cast fails for any other context.
         */
        public VideoAdapter(Context context, ArrayList<Object> itemList) {
            items = itemList;
            this.context = context;
            activity = (SavedVideoActivity) context;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_saved, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Every entry is expected to be a VideoItem; a null or other type fails here.
            VideoItem videoItem = (VideoItem) items.get(position);

            Glide.with(context)
                    .load(videoItem.filePath)
                    .into(((VideoViewHolder) holder).thumbnail);
            ((VideoViewHolder) holder).nameText.setText(videoItem.fileName);
            ((VideoViewHolder) holder).nameText.setSelected(true);
            ((VideoViewHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is read from items at click time, using the position captured when
                    // the row was bound.
                    Intent intent = new Intent(getApplicationContext(), ShareVideoActivity.class);
                    intent.putExtra("filepath", ((VideoItem) items.get(position)).filePath);
                    // The "backpressed" extra is always true when ShareVideoActivity is opened
                    // from this list.
                    intent.putExtra("backpressed", true);
                    startActivity(intent);
                }
            });
            ((VideoViewHolder) holder).deleteButton.setOnClickListener(new SavedVideoActivity.VideoAdapter.DeleteClickListener(this, position));

        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        private class DeleteClickListener implements View.OnClickListener {
            private VideoAdapter videoAdapter;
            int position;

            DeleteClickListener(VideoAdapter videoAdapter, int pos) {
                this.videoAdapter = videoAdapter;
                this.position = pos;
            }

            @Override
            public void onClick(View view) {
                // Builds a confirmation dialog in the WideDialog style; yes deletes and no only
                // dismisses.
                final Dialog dialog = new Dialog(videoAdapter.context, R.style.WideDialog);
                // The transparent ColorDrawable below clears the window background, so only the
                // dialog layout shows.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Cancelable, so back or a touch outside closes it without deleting.
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_delete);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.findViewById(R.id.btn_yes).setOnClickListener(new ConfirmDeleteListener(this, dialog));
                dialog.findViewById(R.id.btn_no).setOnClickListener(new CancelDeleteListener(dialog));
                dialog.show();

            }

            private class ConfirmDeleteListener implements View.OnClickListener {
                private final Dialog dialog;
                private final DeleteClickListener deleteListener;

                ConfirmDeleteListener(DeleteClickListener deleteListener, Dialog dialog) {
                    this.deleteListener = deleteListener;
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View view) {
                    // The file is found by the position stored at bind time; the return value of
                    // delete is not checked, so the row is removed even if the file remains.
                    File deletedFile = new File(((VideoItem) deleteListener.videoAdapter.items.get(deleteListener.position)).filePath);
                    deletedFile.delete();
                    // The scan broadcast with the file URI asks the media scanner to update its
                    // entry for this path.
                    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    mediaScanIntent.setData(Uri.fromFile(deletedFile));
                    deleteListener.videoAdapter.context.sendBroadcast(mediaScanIntent);

                    // Removing from the shared list and calling notifyItemRemoved keeps the
                    // adapter count and the grid in step.
                    deleteListener.videoAdapter.items.remove(deleteListener.position);
                    deleteListener.videoAdapter.notifyItemRemoved(deleteListener.position);
                    // Rebinding from the removed position onward gives the later rows new
                    // listeners with shifted indices; deleting row 1 of 4 makes the old row 2
                    // rebind as row 1.
                    deleteListener.videoAdapter.notifyItemRangeChanged(deleteListener.position, deleteListener.videoAdapter.items.size());
                    // The activity's empty layout is shown only when the last row is deleted.
                    if (deleteListener.videoAdapter.items.isEmpty()) {
                        SavedVideoActivity savedVideoActivity = deleteListener.videoAdapter.activity;
                        if (savedVideoActivity != null) {
                            savedVideoActivity.emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    dialog.dismiss();
                }
            }

            private class CancelDeleteListener implements View.OnClickListener {
                private final Dialog dialog;

                public CancelDeleteListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            }
        }

        public final class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView deleteButton;
            public TextView nameText;
            public ImageView thumbnail;

            public VideoViewHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.dVideoIcon);
                this.nameText = view.findViewById(R.id.dVideoName);
                this.deleteButton = view.findViewById(R.id.dDelete);
            }
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    /**
     * Finishes the activity and then runs the normal back handling.
     */
    @Override
    public final void onBackPressed() {

        finish();
        super.onBackPressed();
    }

}
