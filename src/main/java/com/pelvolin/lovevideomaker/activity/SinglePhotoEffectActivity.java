/*
 * Shows one photo with an animated theme overlay, an optional frame, stickers and looping music,
 * then turns the composed preview into the inputs for an FFmpeg audio concat run. onCreate unpacks
 * bundled theme zips, wires the panel buttons, starts SavePhotoTask on the source photo, loads the
 * themes and applies the one at selectedIndex, then either reuses the chosen track or copies the
 * bundled one on a MusicLoaderThread. applyTheme and PlaybackController share frameSequence: its
 * running flag is flipped under its own lock to stop the overlay, and showControls restarts it
 * along with the MediaPlayer. The Done button captures previewLayout into a videoWidth by
 * videoHeight bitmap, writes that capture and a scaled copy of the photo to temporary PNGs, builds
 * audio.txt and hands a concat command to PhotoEffectRenderCallback. onActivityResult reacts to
 * request codes 100, 101, 444 and 5555.
 */
package com.pelvolin.lovevideomaker.activity;

import Jni.FFmpegCmd;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.stickerdata.ClgSingleFingerView;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import app.storage.AppDirectories;

import app.media.CategoryRegistry;
import app.media.EncryptedBitmapLoader;
import app.media.StoragePaths;
import app.media.TaskResult;
import app.media.ZipUtils;

import app.callbacks.DialogCloseClickListener;
import app.callbacks.SinglePhotoThemeClickListener;
import app.callbacks.PhotoEffectRenderCallback;
import app.callbacks.SinglePhotoFrameClickListener;
import app.callbacks.SinglePhotoAdListener;
import app.callbacks.SinglePhotoBackClickListener;
import app.callbacks.SinglePhotoBannerAdListener;
import app.callbacks.SinglePhotoEditClickListener;
import app.callbacks.SinglePhotoNativeAdListener;

import adapters.FrameAdapter;
import adapters.StickerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.nativead.NativeAd;

import ads.AdConfig;

import models.AudioTrack;
import app.models.ThemeItem;

import app.stickers.StickerItem;
import app.stickers.StickerTag;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import com.bumptech.glide.Glide;

/**
 * Implements FrameAdapter.OnFrameSelectedListener so that the frame strip, whose adapter is built
 * with this activity, reports each pick to onFrameSelected.
 */
public class SinglePhotoEffectActivity extends AppCompatActivity implements FrameAdapter.OnFrameSelectedListener {


    /**
     * Decoded from processedPhotoPath in ARGB_8888 and shown in dVideoView. On Done it is scaled
     * to the video size and saved as single_temp.png.
     */
    public Bitmap originalBitmap;
    /**
     * Index into themes of the active overlay. It starts at 2, so onCreate applies the third
     * folder that listFiles returns, and populateEffects checks that same position.
     */
    public int selectedIndex = 2;

    /**
     * Target view of the theme Slideshow. It is looked up both in populateEffects and again in
     * onCreate.
     */
    public ImageView overlayImage;


    /**
     * Fixed at 0, while selectedIndex starts at 2.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Frame-by-frame overlay player bound to overlayImage. Each applyTheme call replaces it, and
     * its running flag is only changed while holding its own monitor.
     */
    public EncryptedBitmapLoader.Slideshow frameSequence;

    /**
     * Snapshot of previewLayout drawn into a videoWidth by videoHeight bitmap by the Done handler.
     */
    public Bitmap previewBitmap;
    /**
     * Source photo decoded in onCreate and written out by SavePhotoTask. It stays null if no file
     * exists at processedPhotoPath.
     */
    public Bitmap sourceBitmap;
    public View playPauseButton;
    /**
     * Spinner that is shown while SavePhotoTask runs.
     */
    public ProgressDialog loadingDialog;
    public LayoutInflater inflater;
    public StickerAdapter stickerAdapter;
    /**
     * Set by SavePhotoTask only after the PNG write succeeds. A null value at onPostExecute closes
     * the activity.
     */
    public String tempPhotoPath;
    public boolean isProcessing = false;

    /**
     * Self-rescheduling tick plus the show and hide logic for playback. Its controlsHidden flag
     * decides whether the tick keeps reposting.
     */
    public PlaybackController playbackController = new PlaybackController();
    public Handler handler = new Handler();
    /**
     * Multiplied by 30 to give the tick delay in milliseconds: round(2.5 * 30) = 75 ms.
     */
    public float delayScale = 2.5f;


    public FrameLayout stickerContainer;
    public RecyclerView stickerRecycler;
    public MediaPlayer mediaPlayer;
    public Dialog effectDialog;
    public File mp3File;

    public AdView bannerAd;
    public NativeAd nativeAd;
    /**
     * Path of the photo being edited. It starts as the intent extra, becomes the private copy from
     * SavePhotoTask, and becomes single_temp.png once Done saves the scaled photo.
     */
    public String processedPhotoPath;
    public RecyclerView frameRecycler;
    public LinearLayout themeButton, musicButton, stickerButton, addTextButton, frameButton, editButton, editLayout, effectSelectLayout, frameLayout, stickerLayout;
    /**
     * Filled by loadThemes. themeFolderNames is filled separately by populateEffects from a
     * listing of the same directory, and an index clicked in the strip is passed straight to
     * applyTheme on this list.
     */
    public ArrayList<ThemeItem> themes;
    public ArrayList<String> themeFolderNames;
    public ArrayList<String> frameFiles;
    /**
     * The concat list audio.txt and the output audio.mp3 both live under StoragePaths.tempDir and
     * are deleted before each Done run.
     */
    public File listFile;
    public ImageView frameImage;
    public MyApplication application;
    public TextView processText;
    public String[] fileNames;
    public String outputPath;

    public boolean isLoaded = false;
    public boolean isExported = false;
    /**
     * currentSticker is the text sticker most recently added through request 5555.
     */
    public ClgSingleFingerView currentSticker, firstSticker;
    public AppCompatTextView dialogTitleText, playVideoText;
    public LinearLayoutCompat playLayout;
    public RelativeLayout previewLayout;

    /**
     * Copies the bundled track to tempAudioDir/temp.mp3 as the default music. It runs off the UI
     * thread because of the file copy and prepare().
     */
    public final class MusicLoaderThread extends Thread {
        /**
         * Copies the raw resource in 1024-byte chunks, replacing any old temp.mp3, then stores an
         * AudioTrack with that path in the application and sets isCustomMusic to false. Any
         * exception is only logged, and StartPlaybackRunnable is posted to the UI thread in every
         * case. A failed copy therefore leaves application.audioTrack as it was, and prepareMusic
         * does nothing if that value is null.
         */
        @Override
        public final void run() {
            try {
                StoragePaths.tempAudioDir.mkdirs();
                File file = new File(StoragePaths.tempAudioDir, "temp.mp3");
                if (file.exists()) StoragePaths.deleteRecursive(file);
                Resources resources = SinglePhotoEffectActivity.this.getResources();
                InputStream inputStream = resources.openRawResource(R.raw.music1);
                FileOutputStream outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int read;
                // read() returns -1 at the end of the stream, and the loop stops on any value that
                // is not positive.
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                outputStream.close();
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                final AudioTrack audioTrack = new AudioTrack();
                audioTrack.path = file.getAbsolutePath();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer mediaPlayer) {
                        audioTrack.duration = mediaPlayer.getDuration();
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                });
                application.isCustomMusic = false;
                application.audioTrack = audioTrack;
            } catch (Exception e) {
                e.printStackTrace();
            }
            SinglePhotoEffectActivity.this.runOnUiThread(new StartPlaybackRunnable());
        }

        /**
         * Runs on the UI thread because showControls animates the play button view, which has to
         * happen there.
         */
        public final class StartPlaybackRunnable implements Runnable {
            @Override
            public final void run() {
                SinglePhotoEffectActivity.this.prepareMusic();
                SinglePhotoEffectActivity.this.playbackController.showControls();
            }
        }
    }

    /**
     * Rebuilds themes from the subfolders of the themes directory. Each entry takes the folder
     * name, the theme2/theme.png path inside the folder as its image, and the folder path. If that
     * path is not a directory, the list stays empty.
     */
    public final void loadThemes() {
        themes.clear();
        File files = new File(AppDirectories.getThemesDir(this));
        if (files.isDirectory()) {
            for (File f : files.listFiles()) {
                // Concatenating a File with a string uses its path, so the third argument is the
                // absolute folder path.
                themes.add(new ThemeItem(f.getAbsoluteFile().getName(), f.getAbsoluteFile() + "/theme2/theme.png", f.getAbsoluteFile() + ""));
            }
        }
    }

    /**
     * Stops the current overlay, builds the frame list for theme i, and starts a new Slideshow on
     * overlayImage. themeName becomes the part of the theme path from its last slash on, so
     * .../theme3 gives /theme3, and frames are read from getFilesDir()/Theme_Zip/theme3. themes
     * must already be loaded and i must be a valid index.
     */
    public final void applyTheme(int i) {
        if (frameSequence != null) {
            // The old Slideshow is stopped before frameSequence is reassigned below, because after
            // that this method can no longer reach it.
            synchronized (frameSequence) {
                frameSequence.running = false;
            }
        }
        selectedIndex = i;

        frameFiles = new ArrayList<>();

        MyApplication.themeName = themes.get(i).path.substring(themes.get(i).path.lastIndexOf("/"));

        File files = new File(getFilesDir() + "/Theme_Zip" + MyApplication.themeName);
        // Every file whose path lacks "thumb" counts toward frameFiles. Only the size of that list
        // is used afterwards.
        for (File f : files.listFiles()) {
            if (!f.getAbsolutePath().contains("thumb")) {
                frameFiles.add(f.getAbsolutePath());
            }
        }

        Collections.sort(frameFiles);
        ArrayList<String> tempList = new ArrayList<>();
        // Frame names are generated from numbers, not taken from frameFiles. With 5 non-thumb
        // files the list holds 1.png to 4.png: it starts at 1 and stops one below the count.
        for (int j = 1; j < frameFiles.size(); j++) {
            tempList.add(files.getAbsolutePath() + "/" + j + ".png");
        }
        // The shared loader is created lazily, and the Slideshow is an inner class of that
        // instance.
        if (EncryptedBitmapLoader.instance == null) {
            EncryptedBitmapLoader.instance = new EncryptedBitmapLoader(this);
        }
        frameSequence = EncryptedBitmapLoader.instance.new Slideshow(overlayImage, tempList);
        frameSequence.start();

    }

    /**
     * Swaps the MediaPlayer for one that loops application.audioTrack. The old player is released
     * first, so only one is held at a time. When no track is set, nothing changes and mediaPlayer
     * keeps its previous value.
     */
    public final void prepareMusic() {
        final AudioTrack audioTrack = application.audioTrack;
        if (audioTrack != null) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // MediaPlayer.create returns a player that is already prepared, so the prepare call
            // below can raise IllegalStateException. That exception is caught and logged along
            // with IOException.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(audioTrack.path));
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes sourceBitmap into the app's private temp directory and records the path for later
     * editing, with the spinner dialog shown for the whole run.
     */
    public final class SavePhotoTask extends AsyncTask<Void, Integer, TaskResult> {
        @Override
        public final void onProgressUpdate(Integer... numArr) {
        }

        /**
         * Any failure in the write, including a null sourceBitmap, is printed and leaves
         * tempPhotoPath null. result.error is set only if publishProgress throws.
         */
        @Override
        public final TaskResult doInBackground(Void... params) {
            TaskResult result = new TaskResult();
            try {
                Bitmap image = sourceBitmap;
                ContextWrapper cw = new ContextWrapper(SinglePhotoEffectActivity.this);
                // The file is named tempPic.jpg inside the directory returned by getDir("temp"),
                // while the bytes are PNG at quality 100, a value PNG ignores.
                File myImageFile = new File(cw.getDir("temp", MODE_PRIVATE), "tempPic.jpg");
                try (FileOutputStream fos = new FileOutputStream(myImageFile)) {
                    image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    tempPhotoPath = myImageFile.getPath();

                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw e;
                } catch (Throwable t) {
                    throw null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // onProgressUpdate is empty, so these progress values have no visible effect.
                publishProgress(new Integer[]{100});
            } catch (Exception e) {
                result.error = e;
                publishProgress(new Integer[]{1});
            }
            return result;
        }

        /**
         * Either failure route shows a toast and finishes the activity. On success,
         * processedPhotoPath points at the private copy.
         */
        @Override
        public final void onPostExecute(TaskResult result) {
            loadingDialog.dismiss();
            if (result.error != null || tempPhotoPath == null) {
                Toast.makeText(SinglePhotoEffectActivity.this, "ERROR: Cannot manipulate the selected photo!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            processedPhotoPath = tempPhotoPath;
        }

        @Override
        public final void onPreExecute() {
            // Shows the spinner before doInBackground starts; onPostExecute dismisses it.
            loadingDialog.show();
            super.onPreExecute();
        }
    }


    /**
     * Acts only on RESULT_OK. Any other result leaves the panels and playback as they are.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                hideEditPanels();
                loadThemes();
                // The returned name is lower-cased and then compared ignoring case, so theme3 and
                // THEME3 select the same entry. Every match reapplies, so if two names matched,
                // the last one would win.
                String themeName = data.getStringExtra("result").toLowerCase();
                for (int i = 0; i < themes.size(); i++) {
                    if (themes.get(i).name.equalsIgnoreCase(themeName)) {
                        selectedIndex = i;
                        // populateEffects runs before applyTheme so the checkmark row is rebuilt
                        // for the new selectedIndex.
                        populateEffects();
                        applyTheme(i);
                        playbackController.showControls();
                    }
                }

            } else if (requestCode == 101) {
                // The boolean extra becomes isCustomMusic, and prepareMusic then reloads whatever
                // application.audioTrack holds.
                boolean isCropResult = data.getBooleanExtra("result", false);
                application.isCustomMusic = isCropResult;
                String path = application.audioTrack.path;
                prepareMusic();
                hideEditPanels();
            } else if (requestCode == 444) {
                hideEditPanels();

            } else if (requestCode == 5555) {
                hideEditPanels();
                // Inflating with stickerContainer as the root attaches the view and returns the
                // container, so the new sticker is its last child.
                ViewGroup parent = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, stickerContainer);
                currentSticker = (ClgSingleFingerView) parent.getChildAt(parent.getChildCount() - 1);
                // Both the tag and the StickerItem get the list size taken before the add, so each
                // sticker's number equals its position in CategoryRegistry.stickers. The first
                // sticker is 0.
                currentSticker.setTag(new StickerTag(CategoryRegistry.stickers.size()));
                CategoryRegistry.stickers.add(new StickerItem(currentSticker, CategoryRegistry.stickers.size()));
                currentSticker.setDrawable(new BitmapDrawable(getResources(), TextStickerActivity.resultBitmap));
                final ClgSingleFingerView newSticker = currentSticker;
                newSticker.handleView.setVisibility(View.VISIBLE);
                newSticker.borderView.setVisibility(View.VISIBLE);
                // This loop also reaches the sticker just added, after its handle and border were
                // made visible.
                for (int i = 0; i < CategoryRegistry.stickers.size(); i++) {
                    CategoryRegistry.stickers.get(i).view.deselect();
                }
            }
        }
    }

    public FrameLayout adContainer;

    /**
     * Order matters here. loadThemes must run before applyTheme, since applyTheme indexes themes.
     * effectDialog and previewLayout are assigned after the Done listener is set but before any
     * click can use them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_effect_photo_single);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Please Wait");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        application = MyApplication.instance;
        this.inflater = LayoutInflater.from(this);
        themes = new ArrayList<>();
        CategoryRegistry.reset();

        Glide.get(this).clearMemory();
        // Unpacks theme1.zip through theme6.zip from assets, and only when the matching folder is
        // missing. A failed unzip is only logged, and that folder stays absent.
        for (int i = 1; i <= 6; i++) {
            if (!new File(AppDirectories.getThemesDir(this) + "/theme" + i).exists()) {
                try {
                    ZipUtils.unzipStream(this.getAssets().open("theme" + i + ".zip"), AppDirectories.getThemesDir(this));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        stickerContainer = findViewById(R.id.dContainer);
        playPauseButton = findViewById(R.id.dPlayPause);
        themeButton = findViewById(R.id.dTheme);
        musicButton = findViewById(R.id.dMusic);
        stickerButton = findViewById(R.id.dStricker);
        addTextButton = findViewById(R.id.dAddText);
        frameButton = findViewById(R.id.dFrame);

        editButton = findViewById(R.id.dEdit);
        editLayout = findViewById(R.id.dEditLayout);
        effectSelectLayout = findViewById(R.id.dSelectEffectLayout);
        frameLayout = findViewById(R.id.dFrameLayout);
        stickerLayout = findViewById(R.id.dStickerLayout);


        stickerRecycler = findViewById(R.id.dStrickerRecycle);
        // The sticker grid shows six stickers per row.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 6));

        frameRecycler = findViewById(R.id.dFrameRecycle);
        frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameRecycler.setAdapter(new FrameAdapter(this));
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        frameImage = findViewById(R.id.dFrameImage);

        editButton.setOnClickListener(new SinglePhotoEditClickListener(this));

        themeButton.setOnClickListener(new SinglePhotoThemeClickListener(this));

        musicButton.setOnClickListener(new MusicSelectClickListener(this));

        stickerButton.setOnClickListener(new ShowStickersClickListener(this));

        addTextButton.setOnClickListener(new TextStickerClickListener(this));

        frameButton.setOnClickListener(new SinglePhotoFrameClickListener(this));

        findViewById(R.id.dEffectPreviewLayout).setOnClickListener(new PlayToggleClickListener(this));

        // Reads the themes directory filled by the unzip loop above and checks the default
        // selectedIndex of 2.
        populateEffects();
        processedPhotoPath = getIntent().getStringExtra("processedImagePath");
        File sourceImg = new File(processedPhotoPath);
        sourceBitmap = null;
        if (sourceImg.exists()) {
            sourceBitmap = BitmapFactory.decodeFile(sourceImg.getAbsolutePath());
        }
        // Started before originalBitmap is decoded. The task only reads sourceBitmap, which is
        // already set at this point.
        new SavePhotoTask().execute(new Void[0]);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decoded separately from sourceBitmap, with ARGB_8888 requested.
        originalBitmap = BitmapFactory.decodeFile(processedPhotoPath, options);
        ImageView view = findViewById(R.id.dVideoView);
        view.setImageBitmap(originalBitmap);
        overlayImage = findViewById(R.id.dOverlayImage);
        loadThemes();

        applyTheme(selectedIndex);
        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.dDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Native ad loading starts only when adsEnabled equals "true" in any letter case.
                // Otherwise the dialog's ad area is hidden.
                if (AdConfig.adsEnabled.equalsIgnoreCase("true")) {
                    effectDialog.findViewById(R.id.layout).setVisibility(View.VISIBLE);
                    SinglePhotoEffectActivity doneActivity = SinglePhotoEffectActivity.this;

                    String admobNativeAd = doneActivity.getString(R.string.admob_native_ad);
                    SinglePhotoNativeAdListener nativeAdListener = new SinglePhotoNativeAdListener(doneActivity);
                    SinglePhotoAdListener adListener = new SinglePhotoAdListener(doneActivity);
                    AdLoader adLoader = new AdLoader.Builder(doneActivity, admobNativeAd).forNativeAd(nativeAdListener).withAdListener(adListener).build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    effectDialog.findViewById(R.id.layout).setVisibility(View.GONE);
                }



                // Every sticker is deselected before previewLayout is drawn into a bitmap below,
                // so the capture reflects the deselected state.
                for (int i = 0; i < CategoryRegistry.stickers.size(); i++) {
                    CategoryRegistry.stickers.get(i).view.deselect();
                }

                // hideControls stops the overlay and pauses music. After the stop() that follows,
                // isPlaying is false, so the pauseMusic call does nothing.
                playbackController.hideControls();
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                pauseMusic();


                // setLayoutParams only schedules a new layout, so getMeasuredWidth and
                // getMeasuredHeight still hold the size from the last layout pass when the bitmap
                // is created.
                RelativeLayout surfaceFrame = previewLayout;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                surfaceFrame.setLayoutParams(layoutParams);
                Bitmap bitmap = Bitmap.createBitmap(surfaceFrame.getMeasuredWidth(), surfaceFrame.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                surfaceFrame.draw(canvas);
                int w = MyApplication.videoWidth;
                int h = MyApplication.videoHeight;
                float frameWidth = (float) w;
                float frameHeight = (float) h;
                // Cover scaling: the larger ratio fills both video dimensions, and the overflow is
                // centred off the canvas. For a 1080 by 1350 capture into 720 by 1280, the ratios
                // are 0.667 and 0.948, so the image becomes about 1024 by 1280 at left -152 and
                // top 0, cutting 152 px from each side.
                float max = Math.max(frameWidth / ((float) bitmap.getWidth()), frameHeight / ((float) bitmap.getHeight()));
                float width = ((float) bitmap.getWidth()) * max;
                float height = ((float) bitmap.getHeight()) * max;
                float left = (frameWidth - width) / 2.0f;
                float top = (frameHeight - height) / 2.0f;
                RectF rectF = new RectF(left, top, width + left, height + top);

                // Uses the capture's config, which is ARGB_8888 here.
                Bitmap frameBitmap = Bitmap.createBitmap(w, h, bitmap.getConfig());
                Canvas frameCanvas = new Canvas(frameBitmap);
                frameCanvas.drawBitmap(bitmap, null, rectF, null);

                previewBitmap = frameBitmap;
                SinglePhotoEffectActivity videoActivity = SinglePhotoEffectActivity.this;
                Bitmap originalBitmap = videoActivity.originalBitmap;
                if (originalBitmap != null) {
                    // Stretched to exactly videoWidth by videoHeight with filtering off, so the
                    // photo's aspect ratio is not kept.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, MyApplication.videoWidth, MyApplication.videoHeight, false);
                    File bitmapFile = new File(StoragePaths.tempDir, "single_temp.png");
                    try {
                        if (bitmapFile.exists()) {
                            bitmapFile.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(bitmapFile);
                        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        // processedPhotoPath now names the scaled copy. If the write fails, it
                        // keeps its earlier value.
                        videoActivity.processedPhotoPath = bitmapFile.getAbsolutePath();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Bitmap snapshot = previewBitmap;
                // Written where SinglePhotoSaveListener reads the watermark overlay.
                File overlayFile = new File(StoragePaths.cacheAppDir, "bitmap_temp.png");
                try {
                    if (overlayFile.exists()) {
                        overlayFile.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(overlayFile);
                    snapshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (previewBitmap != null) {
                    // Stops the overlay before the non-cancelable progress dialog is shown.
                    synchronized (frameSequence) {
                        frameSequence.running = false;
                    }

                    effectDialog.show();

                    listFile = new File(StoragePaths.tempDir, "audio.txt");
                    mp3File = new File(StoragePaths.tempDir,
                            "audio.mp3");
                    // Both old files are removed so that the append-mode writer below starts from
                    // an empty list.
                    mp3File.delete();
                    listFile.delete();

                    // Repeat the track in the concat list until it covers at least 10 seconds
                    for (int i = 0; ; i++) {
                        // Each pass appends one line in the concat demuxer format, file 'path'.
                        // The -safe 0 option in the command lets that absolute path through.
                        final String appendLine = String.format("file '%s'", application.audioTrack.path);
                        File listDir = StoragePaths.tempDir;
                        if (!listDir.exists()) {
                            listDir.mkdirs();
                        }
                        File file = new File(listDir,
                                "audio.txt");

                        if (!file.exists()) try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {

                            BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));

                            buf.append(appendLine);
                            buf.newLine();
                            buf.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // The multiplier is the loop counter, which is one less than the number of
                        // lines written. With a 4000 ms track the products are 0, 4000 and 8000
                        // after the first three lines, and the fourth line gives 12000 >= 10000,
                        // so four copies are listed.
                        long repeatCount = i;
                        if (10000.0f <= application.audioTrack.duration * repeatCount) {
                            new FFmpegCmd(30000f);
                            // Stream copy joins the listed copies into audio.mp3, and
                            // PhotoEffectRenderCallback receives the outcome. The return leaves
                            // onClick once the command has been issued.
                            FFmpegCmd.exec(new String[]{"ffmpeg", "-f", "concat", "-safe", "0", "-i", listFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", mp3File.getAbsolutePath()}, new PhotoEffectRenderCallback(videoActivity));
                            return;
                        }
                    }
                }

            }
        });
        // When ads are on, the dialog is black and full screen; otherwise it is a transparent
        // WideDialog.
        if (AdConfig.adsEnabled.equalsIgnoreCase("true")) {
            effectDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            effectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        } else {
            effectDialog = new Dialog(this, R.style.WideDialog);
            effectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }


        // FEATURE_NO_TITLE has to be requested before setContentView, or the window rejects
        // it.
        effectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses do not close it and only code can dismiss it.
        effectDialog.setCancelable(false);
        effectDialog.setContentView(R.layout.dialog_progress_effect);
        processText = effectDialog.findViewById(R.id.dProcessText);
        playLayout = effectDialog.findViewById(R.id.playLayout);
        playVideoText = effectDialog.findViewById(R.id.dPlayVideo);
        dialogTitleText = effectDialog.findViewById(R.id.dDialogTitle);
        // Needs an active network. It then shows an ad, and only after the ad completes does it
        // open CropPhotoActivity with request code 100, which onActivityResult handles.
        findViewById(R.id.llMoreEffect).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) SinglePhotoEffectActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active.
                if (connectivityManager.getActiveNetworkInfo() == null) {
                    Toast.makeText(SinglePhotoEffectActivity.this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();

                    return;
                }
                playbackController.hideControls();
                AdConfig.getInstance().showAd(SinglePhotoEffectActivity.this, new AdConfig.AdCallback() {
                    @Override
                    public final void onAdComplete() {
                        startActivityForResult(new Intent(SinglePhotoEffectActivity.this, CropPhotoActivity.class), 100);
                    }
                });
            }
        });

        // A user-chosen track is reused as it is. Otherwise the bundled track is copied on a
        // background thread, which starts playback itself when done.
        if (application.isCustomMusic) {
            prepareMusic();
            playbackController.showControls();
        } else {
            new MusicLoaderThread().start();
        }

        previewLayout = findViewById(R.id.dBitmapSF);


        adContainer = findViewById(R.id.ad_view_container);
        // Posted so that it runs after the container's first layout, when its width is usually
        // known.
        adContainer.post(new Runnable() {
            @Override
            public final void run() {
                SinglePhotoEffectActivity activity = SinglePhotoEffectActivity.this;

                bannerAd = new AdView(activity);
                bannerAd.setAdUnitId(getString(R.string.admob_banner_ad));
                adContainer.removeAllViews();
                adContainer.addView(bannerAd);

                // Determine the screen width (less decorations) to use for the ad width.
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;

                float adWidthPixels = adContainer.getWidth();

                // If the ad hasn't been laid out, default to the full screen width
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Converts pixels to dp. A 1080 px wide container at density 2.75 gives 392 dp for
                // the adaptive banner.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
                bannerAd.setAdSize(adSize);

                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);
                bannerAd.setAdListener(new SinglePhotoBannerAdListener(activity));

            }
        });


    }

    /**
     * Starts or stops the overlay and music together and fades the play button. run only reposts
     * itself every round(delayScale * 30) ms while controlsHidden is false, and does no other
     * work.
     */
    public final class PlaybackController implements Runnable {
        public boolean controlsHidden = false;


        @Override
        public final void run() {
            if (!controlsHidden) {
                handler.postDelayed(playbackController, Math.round(delayScale * 30.0f));
            }
        }

        /**
         * Stops the overlay, marks the controls hidden so the next tick stops reposting, pauses
         * music, and fades the play button in over 500 ms.
         */
        public final void hideControls() {
            if (frameSequence != null) {
                synchronized (frameSequence) {
                    frameSequence.running = false;
                }
            }
            controlsHidden = true;
            pauseMusic();
            final AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
            a.setDuration(500L);
            a.setFillAfter(true);
            playPauseButton.startAnimation(a);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                    // Made visible at the start so the fade-in can be seen. fillAfter keeps the
                    // button at full opacity afterwards.
                    playPauseButton.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                }
            });
        }

        /**
         * Restarts the overlay and music, then clears any queued tick before posting one, so
         * repeated calls leave a single tick chain. The play button fades out over 500 ms and is
         * set INVISIBLE at the end.
         */
        public final void showControls() {

            if (frameSequence != null) {
                frameSequence.start();
            }
            controlsHidden = false;
            // Starts the player only when it is not already playing.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            if (playbackController != null && handler != null) {
                handler.removeCallbacks(playbackController);
            }
            handler.postDelayed(playbackController, Math.round(delayScale * 30.0f));
            final AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
            a.setDuration(500L);
            a.setFillAfter(true);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                    playPauseButton.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    playPauseButton.setVisibility(View.INVISIBLE);
                }
            });
            playPauseButton.startAnimation(a);
        }
    }

    /**
     * Rebuilds the theme strip with one item per folder in the themes directory. Each thumbnail
     * comes from theme.png at the folder root, and the checkmark sits at selectedIndex. A missing
     * thumbnail decodes to null and leaves the item image empty.
     */
    public final void populateEffects() {
        overlayImage = findViewById(R.id.dOverlayImage);
        LinearLayout effectLayout = findViewById(R.id.dEffectLayout);
        effectLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        final ArrayList<Bitmap> imageArrayList = new ArrayList<>();
        File[] fileArrayList = new File(AppDirectories.getThemesDir(this)).listFiles();

        BitmapFactory.Options options = new BitmapFactory.Options();
        themeFolderNames = new ArrayList<>();
        for (int i = 0; i < fileArrayList.length; i++) {
            imageArrayList.add(BitmapFactory.decodeFile(fileArrayList[i].getAbsolutePath() + "/theme.png", options));
            themeFolderNames.add(fileArrayList[i].getName());
        }

        final ArrayList<ImageView> checkIcons = new ArrayList<>(imageArrayList.size());

        for (int i = 0; i < imageArrayList.size(); i++) {
            final int index = i;
            View effectItem = inflater.inflate(R.layout.adapter_effect, effectLayout, false);
            ImageView item = effectItem.findViewById(R.id.effectItem);
            ImageView check = effectItem.findViewById(R.id.imgCheck);
            checkIcons.add(check);
            check.setVisibility(View.GONE);
            item.setImageBitmap(imageArrayList.get(i));
            if (i == selectedIndex) {
                check.setVisibility(View.VISIBLE);
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A click clears every checkmark, shows this one and applies the theme.
                    // themeName is first set to the bare folder name, such as theme3, and
                    // applyTheme then replaces it with the slash-prefixed form taken from
                    // themes.get(index).path.
                    for (ImageView img : checkIcons) {
                        img.setVisibility(View.GONE);
                    }
                    MyApplication.themeName = themeFolderNames.get(index);
                    check.setVisibility(View.VISIBLE);
                    applyTheme(index);

                    // showControls restarts the new Slideshow, resumes music and fades out the
                    // play button.
                    playbackController.showControls();
                }
            });
            View frameItemLayout = effectItem.findViewById(R.id.frameItemLayout);
            effectLayout.addView(frameItemLayout);
        }


    }

    /**
     * Pauses only when the player is playing, so calling it on a stopped or missing player does
     * nothing.
     */
    public final void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * stickerLayout is made INVISIBLE while the other panels are GONE. onBackPressed checks only
     * for VISIBLE, so this still counts as closed.
     */
    public final void hideEditPanels() {
        effectSelectLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.INVISIBLE);
        frameLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
    }

    /**
     * -1 clears the frame. Any other value is used as a drawable resource id, not as a list
     * position.
     */
    @Override
    public final void onFrameSelected(int index) {

        if (index == -1) {
            frameImage.setImageDrawable(null);
        } else {
            frameImage.setImageResource(index);
        }
    }

    /**
     * After the sticker check, music is paused and a confirm dialog appears. Its yes button is
     * handled by SinglePhotoBackClickListener, and its no button gets a DialogCloseClickListener
     * bound to this dialog. super.onBackPressed is not called, so back alone never finishes the
     * activity.
     */
    @Override
    public final void onBackPressed() {
        // The first back press only closes the sticker panel. Music pauses and the confirm dialog
        // appears only once that panel is closed.
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
            return;
        }

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            pauseMusic();

        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new SinglePhotoBackClickListener(this));

        dialog.findViewById(R.id.btn_no).setOnClickListener(new DialogCloseClickListener(dialog));

        dialog.show();
    }

    /**
     * Drops any queued tick so it cannot run after the activity is destroyed, then releases the
     * player and both ads.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(playbackController);
        if (mediaPlayer != null)
            mediaPlayer.release();

        if (bannerAd != null)
            bannerAd.destroy();
        if (nativeAd != null)
            nativeAd.destroy();
    }

    /**
     * The banner pauses and resumes along with the activity.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (bannerAd != null)
            bannerAd.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (bannerAd != null)
            bannerAd.resume();
    }

}
