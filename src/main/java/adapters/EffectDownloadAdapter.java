/*
 * Lists downloadable video effects and, on a tap, downloads the chosen effect's zip into an
 * app-private folder while a blocking progress dialog shows. The tap handler builds the dialog,
 * checks that the download path stays inside that folder, then starts DownloadTask. The task
 * streams bytes while downloadAllowed stays true and reports a percentage against the effect's
 * totalLength. When it finishes, it either unzips the effect into the themes directory and
 * finishes the activity with the effect name, or deletes the partial file. The adapter's fields
 * act as shared state between the tap handler, CancelDownloadListener and the task.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;


import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;

import app.storage.AppDirectories;

import app.media.StoragePaths;
import app.media.ZipUtils;

import model.VideoTemplate;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public final class EffectDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A copy of the caller's list, so later changes to that list don't change what is shown.
     */
    public ArrayList<VideoTemplate> items;
    public Activity activity;
    /**
     * Replaced on each tap; CancelDownloadListener cancels whichever dialog was created last.
     */
    public Dialog dialog;
    public TextView textViewProgress;
    public int selectedIndex;
    public VideoTemplate selectedEffect;
    /**
     * Read by the download loop and by onPostExecute; set to false only by the cancel button and
     * restored to true after a cancelled or failed download.
     */
    public boolean downloadAllowed = true;

    public EffectDownloadAdapter(CropPhotoActivity activity, ArrayList<VideoTemplate> effects) {
        this.activity = activity;

        // Lifts all StrictMode thread checks for the thread that builds the adapter, normally the
        // main thread, so disk or network calls there are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        items = new ArrayList<>();
        items.addAll(effects);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_effect_more, parent, false);
        EffectViewHolder viewHolder = new EffectViewHolder(view);
        // Stores the holder in the view's tag as well, so code holding only the view can get the
        // holder back.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        EffectViewHolder vh = (EffectViewHolder) holder;
        final VideoTemplate effect = items.get(position);

        // Loads the thumbnail as a Bitmap rather than a Drawable, so animated sources show as a
        // still image.
        Glide.with(activity).asBitmap()
                .load(effect.thumbnail)
                .into(vh.thumbView);

        vh.nameView.setText(effect.name);

        vh.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // selectedEffect and selectedIndex belong to the whole adapter, so the running DownloadTask
                // reads whichever item was tapped last.
                selectedEffect = effect;
                selectedIndex = position;
                dialog = new Dialog(activity, R.style.WideDialog);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A fully transparent window, so only the dialog layout shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_download);
                // Touches outside and the back key can't close the dialog; it closes only through
                // the cancel button or the task.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                ((TextView) dialog.findViewById(R.id.tv_effect_name)).setText(items.get(selectedIndex).name);

                textViewProgress = dialog.findViewById(R.id.dDownloadProgress);

                dialog.findViewById(R.id.dCancel).setOnClickListener(new CancelDownloadListener(EffectDownloadAdapter.this));

                StringBuilder stringBuilder = new StringBuilder();
                // The download folder sits under the app's internal files directory. mkdir creates
                // just that last level, which is enough because getFilesDir already exists.
                String path = activity.getFilesDir().getAbsolutePath();
                File folder = new File(new StringBuilder(path).append(File.separator).append(activity.getResources().getString(R.string.download_directory)).toString());
                if (!folder.exists()) {
                    folder.mkdir();
                }

                // Builds folder + separator + effect name. For example, effect name Love1 gives
                // "<files>/<download_directory>/Love1".
                String downloadPath = stringBuilder.append(folder.getAbsolutePath() + File.separator).append(selectedEffect.name).toString();
                // Rejects names whose canonical path leaves the folder, such as one containing
                // "../". Returning here happens before onPreExecute, so no dialog is ever shown.
                if (!isWithin(folder, new File(downloadPath))) {
                    return;
                }

                DownloadTask task = new DownloadTask(selectedEffect.url, downloadPath, textViewProgress, selectedEffect.totalLength, dialog);
                // Runs on AsyncTask's default executor; onPreExecute shows the dialog on the main
                // thread first.
                task.execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appending the separator stops a sibling such as /a/bc from matching base /a/b. The base path
     * itself also fails, because its canonical form lacks the trailing separator. Any IOException
     * from resolving a path counts as outside.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public final class EffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public TextView nameView;

        public EffectViewHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.dEffectThumb);
            nameView = view.findViewById(R.id.dThemeName);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<String, String, String> {

        public String filepath;
        public String urlStr;
        public TextView textView;
        public Dialog dialog;
        public int totalLength;

        public DownloadTask(String url, String path, TextView textViewProgress, int totalLength, Dialog dialog) {
            filepath = path;
            urlStr = url;
            textView = textViewProgress;
            this.totalLength = totalLength;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(urlStr);
                url.openConnection().connect();
                // Reads through an 8 KB buffer in 1 KB chunks.
                BufferedInputStream input = new BufferedInputStream(url.openStream(), 8192);
                FileOutputStream output = new FileOutputStream(filepath);
                byte[] data = new byte[1024];
                long total = 0;

                int count;
                // Stops early when the user cancels the download dialog
                while ((count = input.read(data)) != -1 && downloadAllowed) {
                    total += count;
                    // Percent is computed from the bytes read so far. For example, 512000 of a
                    // totalLength of 1024000 gives 50. A totalLength of 0 throws
                    // ArithmeticException, which the catch turns into a failed result.
                    long percent = total * 100 / totalLength;
                    publishProgress("" + (int) percent);
                    output.write(data, 0, count);
                }

                // A cancelled download also reaches here and returns null; onPostExecute tells it
                // apart by downloadAllowed.
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // A non-null result marks the download as failed, so the partial file is not unzipped.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... params) {
            try {
                // Caps the shown value at 100%, since more bytes than totalLength can arrive.
                if (Integer.parseInt(params[0]) <= 100) {
                    textView.setText("Download Effect...("+ Integer.parseInt(params[0]) +"%)");
                } else {
                    textView.setText("Download Effect...(100%)");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Integer.parseInt(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Unzip target is <themes dir>/<effect name>/, built from the adapter's selectedEffect
            // at completion time.
            String effectsDir = AppDirectories.getThemesDir(activity) + File.separator;
            String targetDir = effectsDir + selectedEffect.name + File.separator;
            // Unzips only when the download ended without error, the file exists, the download was
            // not cancelled, and the target stays inside the effects directory.
            if (result == null && new File(filepath).exists() && downloadAllowed && isWithin(new File(effectsDir), new File(targetDir))) {
                try {
                    // On success, the zip is deleted, the effect name goes back as the "result"
                    // extra with RESULT_OK, and the activity finishes.
                    ZipUtils.unzipFile(filepath, targetDir);

                    new File(filepath).delete();
                    dialog.dismiss();
                    Intent replyIntent = new Intent();
                    replyIntent.putExtra("result", selectedEffect.name);
                    activity.setResult(Activity.RESULT_OK, replyIntent);
                    activity.finish();
                } catch (Error e) {
                    e.toString();
                } catch (IOException e) {
                    // A failed unzip keeps no part of the effect, so it stays listed for another try.
                    StoragePaths.deleteRecursive(new File(targetDir));
                    new File(filepath).delete();
                    dialog.dismiss();
                }
            } else if (result != null || new File(filepath).exists()) {
                downloadAllowed = true;
                textView.setText("Download Effect...(0%)");
                textView.setText("0 %");
                new File(filepath).delete();
                dialog.dismiss();
            }
        }
    }
}
