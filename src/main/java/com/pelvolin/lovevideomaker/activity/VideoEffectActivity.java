/*
 * Runs the video effect editor: it prepares a working video, previews it in a loop with an
 * animated theme overlay, lets the user add stickers, text and frames, and exports through FFmpeg.
 * onCreate either has FFmpeg fit the input onto a blurred screen-sized background or, when
 * StartActivity.pickingVideo is set, uses the input directly and wires the screen at once.
 * PreviewController starts and stops video, background audio and the theme slideshow together.
 * Results for request codes 100, 5555 and 101 update the theme list, the sticker registry and the
 * audio player. Export overlays the chosen theme's numbered PNG frames on the video.
 */
package com.pelvolin.lovevideomaker.activity;

import Jni.FFmpegCmd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.stickerdata.ClgSingleFingerView;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import app.media.CategoryRegistry;
import app.media.EncryptedBitmapLoader;
import app.media.StoragePaths;
import app.media.ZipUtils;

import app.callbacks.EmptyPreparedListener;
import app.callbacks.VideoEffectNativeAdListener;
import app.callbacks.VideoEffectAdListener;
import app.callbacks.VideoEffectBannerAdListener;
import app.callbacks.VideoEffectFixListener;
import app.callbacks.VideoEffectPreparedListener;
import app.callbacks.VideoMergeCallback;

import adapters.FrameAdapter;
import adapters.StickerAdapter;

import app.stickers.StickerItem;
import app.stickers.StickerTag;

import app.storage.AppDirectories;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import app.models.ThemeItem;

import ads.AdConfig;

/**
 * Receives FrameAdapter selections through onFrameSelected; most view fields are bound in
 * setupPlayerAndControls, so they stay null until that method has run.
 */
public class VideoEffectActivity extends AppCompatActivity implements FrameAdapter.OnFrameSelectedListener {
    /**
     * Player handed over by LoopingPreparedListener once the preview video is prepared;
     * onActivityResult only checks it for null before swapping the prepared listener.
     */
    public static MediaPlayer sharedPlayer;
    public StickerAdapter stickerAdapter;
    public LinearLayout themeTabButton;
    public LinearLayout stickerTabButton;

    public AdView adView;
    /**
     * Path of the video shown in the preview: a new file in .Tempvideos when FFmpeg prepares it,
     * or the input path itself when StartActivity.pickingVideo is set.
     */
    public String tempVideoPath;
    public FrameLayout adContainer;
    /**
     * Input length in whole seconds, truncated; passed to each FFmpegCmd constructor.
     */
    public int videoDuration;
    public ImageView overlayImage;
    public EncryptedBitmapLoader.Slideshow slideshow;
    public View playPauseButton;
    /**
     * Theme folder names in listing order; each thumbnail reads its name from here by position.
     */
    public ArrayList<String> effectNames;
    /**
     * Also reused as the export file name in .lastvideos, so the preview file and the export share
     * one timestamped name.
     */
    public String tempVideoName;
    public MyApplication app;
    public RecyclerView stickerRecycler;
    public Dialog processDialog;
    public LayoutInflater inflater;
    public Dialog saveDialog;
    public ArrayList<String> themeFrames;
    public RelativeLayout stickerArea;
    public FrameLayout container;
    public AppCompatTextView dialogTitle;
    public TextView saveProcessText;
    public LinearLayoutCompat playLayout;
    public VideoView videoView;
    public LinearLayout selectEffectLayout;
    public NativeAd nativeAd;
    /**
     * Index into effectItems and the thumbnail row; it defaults to 1, so at least two themes must
     * exist when onCreate applies it.
     */
    public int selectedEffect;
    public LinearLayout stickerLayout;
    public LinearLayout frameOptionsLayout;
    public AppCompatTextView playVideoText;
    public LinearLayout textTabButton;
    public TextView processText;
    public MediaPlayer audioPlayer;
    public LinearLayout frameTabButton;
    public ImageView frameImage;
    public RecyclerView frameRecycler;
    public ClgSingleFingerView previousSticker;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread
     * constructing the activity, which is the main thread.
     */
    public Handler handler = new Handler();
    public VideoEffectActivity.PreviewController previewController = new VideoEffectActivity.PreviewController();
    public String inputPath;
    /**
     * Multiplied by 30 to give the PreviewController tick: 2.5 × 30 = 75 ms.
     */
    public float playbackSpeed;
    public ArrayList<ThemeItem> effectItems;
    public ClgSingleFingerView currentSticker;
    
    public VideoEffectActivity() {
        this.playbackSpeed = 2.5F;
        this.selectedEffect = 1;
    }

    /**
     * Rebuilds effectItems from the sub-folders of the themes directory; if that path is not a
     * directory the list stays empty. Each item stores the folder name, a theme2/theme.png path
     * under it and the folder's absolute path, which applyEffect later cuts down to a name.
     */
    public final void loadEffectItems() {
        this.effectItems.clear();
        File folder = new File(AppDirectories.getThemesDir(this));
        if (folder.isDirectory()) {
            File[] themeDirs = folder.listFiles();
            int i = 0;

            for(int themeDirCount = themeDirs.length; i < themeDirCount; ++i) {
                File themeDir = themeDirs[i];
                String themeName = themeDir.getAbsoluteFile().getName();
                File absoluteDir = themeDir.getAbsoluteFile();
                this.effectItems.add(new ThemeItem(themeName, absoluteDir + "/theme2/theme.png", String.valueOf(themeDir.getAbsoluteFile())));
            }
        }

    }
    
    @Override
    public final void onFrameSelected(int frameRes) {
        // -1 from FrameAdapter means no frame: clearing the drawable removes the frame overlay.
        if (frameRes == -1) {
            frameImage.setImageDrawable(null);
        } else {
            frameImage.setImageResource(frameRes);
        }
    }
        
    /**
     * Switches the overlay animation to theme pos. For a theme path ending in /theme3, themeName
     * becomes "/theme3" because substring keeps the slash, and that folder under Theme_Zip is
     * listed.
     */
    public final void applyEffect(int pos) {
        // Stops any running slideshow first; the flag is written under the slideshow's own lock,
        // the same lock PreviewController.pause uses.
        if (this.slideshow != null)
            synchronized(this.slideshow) {
                this.slideshow.running = false;
            }

        this.selectedEffect = pos;
        this.themeFrames = new ArrayList();
        MyApplication.themeName = this.effectItems.get(pos).path.substring(this.effectItems.get(pos).path.lastIndexOf("/"));
        File folder = new File(this.getFilesDir() + "/Theme_Zip/" + MyApplication.themeName);
        File[] files = folder.listFiles();
        int fileCount = files.length;

        int i;
        for(i = 0; i < fileCount; ++i) {
            File file = files[i];
            // Skips thumbnail files so they are not counted as frames.
            if (!file.getAbsolutePath().contains("thumb")) {
                this.themeFrames.add(file.getAbsolutePath());
            }
        }

        Collections.sort(this.themeFrames, new CaseInsensitiveComparator());
        ArrayList frameList = new ArrayList();

        // Builds numbered paths from 1.png up to size-1: with five non-thumb files, frames 1.png
        // to 4.png are used. Only the count of listed files matters here, not their names.
        for(i = 1; i < this.themeFrames.size(); ++i) {
            frameList.add(folder.getAbsolutePath() + "" + "/" + i + ".png");
        }

        // Creates the shared loader lazily the first time a theme is applied; later calls reuse
        // the static instance.
        if (EncryptedBitmapLoader.instance == null) {
            EncryptedBitmapLoader.instance = new EncryptedBitmapLoader(this);
        }

        // Slideshow is an inner class of the loader, so it is created through that instance; it is
        // given overlayImage and the numbered frame paths.
        this.slideshow = EncryptedBitmapLoader.instance.new Slideshow(this.overlayImage, frameList);
        this.slideshow.start();
    }
    
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code; 444 is ignored as well.
        if (resultCode == RESULT_OK) {
            if (requestCode != 444) {
                // 5555 comes back from TextStickerActivity, whose rendered text arrives through
                // its static resultBitmap rather than through the Intent.
                if (requestCode == 5555) {
                    this.hidePanels();
                    // Inflating with a root attaches the sticker and returns the container, so the
                    // new sticker is the container's last child.
                    FrameLayout parent = (FrameLayout)this.inflater.inflate(R.layout.raw_image_sticker, this.container);
                    this.currentSticker = (ClgSingleFingerView)parent.getChildAt(parent.getChildCount() - 1);
                    // The tag and the registry entry both use the registry size read before add,
                    // so for the first sticker both are 0 and the tag equals the list index.
                    this.currentSticker.setTag(new StickerTag(CategoryRegistry.stickers.size()));
                    CategoryRegistry.stickers.add(new StickerItem(this.currentSticker, CategoryRegistry.stickers.size()));
                    this.currentSticker.setDrawable(new BitmapDrawable(this.getResources(), TextStickerActivity.resultBitmap));
                    this.currentSticker.borderView.setVisibility(View.VISIBLE);
                    this.currentSticker.handleView.setVisibility(View.VISIBLE);

                    // Calls deselect on every registered sticker, the new one included.
                    for(int i = 0; i < CategoryRegistry.stickers.size(); ++i) {
                        CategoryRegistry.stickers.get(i).view.deselect();
                    }
                } else if (requestCode != 100) {
                    // Any code other than 5555, 100 and 101 returns here.
                    if (requestCode != 101) {
                        return;
                    }

                    // 101 reloads background audio from app.audioTrack; audioLoaded records
                    // whether loading succeeded.
                    this.hidePanels();
                    if (this.app.audioTrack != null) {
                        this.app.audioLoaded = true;
                        // Once the video has been prepared at least once,
                        // VideoEffectPreparedListener replaces the looping listener for the next
                        // preparation.
                        if (sharedPlayer != null) {
                            this.videoView.setOnPreparedListener(new VideoEffectPreparedListener(this));
                        }

                        if (this.app.audioTrack != null) {
                            // Releases the previous player before replacing it, so two tracks
                            // never play at once and the old native player is freed.
                            if (this.audioPlayer != null) {
                                this.audioPlayer.release();
                            }
                            this.audioPlayer = new MediaPlayer();

                            try {
                                this.audioPlayer.setDataSource(this.app.audioTrack.path);
                                // prepare() is synchronous, so the player is ready by the time
                                // play() starts it below.
                                this.audioPlayer.prepare();
                                this.audioPlayer.setOnPreparedListener(new EmptyPreparedListener());
                            } catch (IOException e) {
                                e.printStackTrace();
                                this.app.audioLoaded = false;
                                this.audioPlayer.release();
                                this.audioPlayer = null;
                            }

                            this.previewController.play();
                        }
                    }
                } else {
                    // 100 returns from CropPhotoActivity: the theme list is reloaded so every
                    // folder present now is included, and the returned name is matched
                    // case-insensitively.
                    this.hidePanels();
                    this.loadEffectItems();
                    String themeName = data.getStringExtra("result").toLowerCase();

                    // The loop does not stop at the first match; each matching theme is selected,
                    // rebuilt and applied in turn.
                    for(int i = 0; i < this.effectItems.size(); ++i) {
                        if (this.effectItems.get(i).name.equalsIgnoreCase(themeName)) {
                            this.selectedEffect = i;
                            this.buildEffectThumbnails();
                            this.applyEffect(i);
                            this.previewController.play();
                        }
                    }
                }
            }
        }

    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApplication.instance;
        setContentView(R.layout.activity_effect_video);

        selectedEffect = 1;

        // Runs before any sticker is added; sticker tags are indexes into
        // CategoryRegistry.stickers.
        CategoryRegistry.reset();
        // Builds the thumbnail row early from whatever theme folders already exist; the direct
        // path rebuilds it after extraction.
        buildEffectThumbnails();
        inflater = LayoutInflater.from(this);
        File overlayFile = new File(StoragePaths.cacheAppDir, "overlay.png");
        // overlay.png is copied from assets into the cache only once; later launches reuse the
        // file, and any read or write failure is only logged.
        if (!overlayFile.exists()) {
            try {
                InputStream input = getAssets().open("overlay.png");

                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                try {
                    FileOutputStream out = new FileOutputStream(overlayFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // effectItems must exist before loadEffectItems or applyEffect run.
        effectItems = new ArrayList<>();
        inputPath = getIntent().getStringExtra("path");
        File tempVideosDir = new File(StoragePaths.cacheAppDir, ".Tempvideos");
        // clearing temp videos
        if (!tempVideosDir.exists()) {
            tempVideosDir.mkdirs();
        } else if (tempVideosDir.isDirectory()) {
            // Deletes only direct children left from earlier sessions; File.delete does not remove
            // a non-empty sub-folder.
            String[] children = tempVideosDir.list();

            for (String child : children) {
                new File(tempVideosDir, child).delete();
            }
        }
        // A millisecond timestamp makes the name unique per launch, in the form
        // Temp_Video_<millis>.mp4.
        tempVideoName = "Temp_Video_" + System.currentTimeMillis() + ".mp4";
        tempVideoPath = new File(tempVideosDir, tempVideoName).getAbsolutePath();
        // Without a path extra nothing is prepared and only the banner is set up.
        if (inputPath != null) {
            processDialog = new Dialog(this, R.style.WideDialog);
            processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            processDialog.setCancelable(false);
            processDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            processDialog.setContentView(R.layout.dialog_progress_effect);
            processText = processDialog.findViewById(R.id.dProcessText);
            processText.setText("0%");
            // A temporary MediaPlayer only reads the duration and is then released; 12,800 ms
            // becomes 12 seconds because toSeconds truncates.
            MediaPlayer probePlayer = MediaPlayer.create(this, Uri.parse(inputPath));
            videoDuration = (int) TimeUnit.MILLISECONDS.toSeconds(probePlayer.getDuration());
            probePlayer.release();

            // Normal path: FFmpeg makes a screen-sized video from the input scaled to the screen
            // and blurred as background (display aspect 1:1), with the input scaled to screen
            // height, width kept in proportion, centred horizontally at the top; audio is mapped
            // only if present (0:a?) and output runs at 25 fps. VideoEffectFixListener receives
            // the result.
            if (!StartActivity.pickingVideo) {
                String[] cmd = {"-y", "-i", inputPath, "-filter_complex", "[0:v]scale=" + MyApplication.screenWidth + ":" + MyApplication.screenHeight + "," +
                        "setdar=1:1,boxblur=luma_radius=50:chroma_radius=25:luma_power=1[bg];[0:v]scale=-1:" + MyApplication.screenHeight + "[ov];[bg][ov]overlay=(W-w)/2:0[mix]", "-map", "[mix]", "-map", "0:a?", "-r", "25", tempVideoPath};
                processDialog.show();
                new FFmpegCmd(videoDuration);
                FFmpegCmd.exec(cmd, new VideoEffectFixListener(this));
            } else {
                // Picked videos skip FFmpeg. Order matters: setupPlayerAndControls binds
                // overlayImage and playPauseButton used by applyEffect and play, and the zips must
                // be extracted before theme folders are listed.
                tempVideoPath = inputPath;
                processDialog.dismiss();
                showSaveDialog();
                setupPlayerAndControls();
                extractThemeZips();
                loadEffectItems();
                buildEffectThumbnails();
                // applyEffect(1) needs at least two theme entries.
                applyEffect(selectedEffect);
            }
        }

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the banner until the container has been laid out, so getAdSize can read
        // its real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        });
    }


    /**
     * With ads enabled the save dialog is full-screen black to hold a native ad; otherwise it uses
     * the same wide transparent style as the progress dialog.
     */
    public final void showSaveDialog() {
        if (AdConfig.adsEnabled.equalsIgnoreCase("true")) {
            saveDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        } else {
            saveDialog = new Dialog(this, R.style.WideDialog);
            saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // requestWindowFeature must come before setContentView, or Android throws.
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setCancelable(false);
        saveDialog.setContentView(R.layout.dialog_progress_effect);
        // Both dialogs inflate dialog_progress_effect, so these ids resolve inside saveDialog's
        // own copy of the layout.
        saveProcessText = saveDialog.findViewById( R.id.dProcessText);
        playLayout = saveDialog.findViewById(R.id.playLayout);
        playVideoText = saveDialog.findViewById(R.id.dPlayVideo);
        dialogTitle = saveDialog.findViewById(R.id.dDialogTitle);
        saveProcessText.setText("0%");
    }
    
    
    /**
     * Fills dEffectLayout with one tappable thumbnail per theme folder, decoded from theme.png
     * inside it; a missing file decodes to null and leaves that image empty. The check mark starts
     * on selectedEffect.
     */
    public final void buildEffectThumbnails() {
        LinearLayout effectLayout = this.findViewById(R.id.dEffectLayout);
        // Clearing first lets this run again after themes are extracted or reloaded without
        // duplicating thumbnails.
        effectLayout.removeAllViews();
        LayoutInflater inflater = this.getLayoutInflater();
        ArrayList<Bitmap> themes = new ArrayList();
        File path = new File(AppDirectories.getThemesDir(this));
        File[] files = path.listFiles();
        BitmapFactory.Options options = new BitmapFactory.Options();
        this.effectNames = new ArrayList();

        for(int i = 0; i < files.length; ++i) {
            themes.add(BitmapFactory.decodeFile(files[i].getAbsolutePath() + "/theme.png", options));
            this.effectNames.add(files[i].getName());
        }

        // checkMarks is shared by every click listener, so a tap can hide all marks before showing
        // its own.
        final ArrayList<ImageView> checkMarks = new ArrayList(themes.size());

        for(int index = 0; index < themes.size(); ++index) {
            View v = inflater.inflate(R.layout.adapter_effect, effectLayout, false);
            final ImageView effectImage = v.findViewById(R.id.effectItem);
            final ImageView checkImage = v.findViewById(R.id.imgCheck);
            checkMarks.add(checkImage);
            checkImage.setVisibility(View.GONE);
            effectImage.setImageBitmap(themes.get(index));
            if (index == this.selectedEffect) {
                checkImage.setVisibility(View.VISIBLE);
            }

            // Copies the loop index into a final local for the anonymous listener.
            final int position = index;
            effectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Iterator<ImageView> iterator = checkMarks.iterator();

                    while(iterator.hasNext()) {
                        ImageView imgView = iterator.next();
                        imgView.setVisibility(View.GONE);
                    }

                    // applyEffect then overwrites themeName with the slash-prefixed form taken
                    // from effectItems.
                    MyApplication.themeName = effectNames.get(position);
                    checkImage.setVisibility(View.VISIBLE);
                    applyEffect(position);
                    previewController.play();
                }
            });
            // Adds the frameItemLayout view found in the inflated item.
            effectLayout.addView(v.findViewById(R.id.frameItemLayout));
        }

    }

    /**
     * Unpacks theme1.zip to theme6.zip from assets into the themes directory, skipping any theme
     * whose folder already exists; a failing zip is logged and the loop continues.
     */
    public final void extractThemeZips() {
        for(int i = 1; i <= 6; ++i) {
            File theme = new File(AppDirectories.getThemesDir(this) + "/theme" + i);
            if (!theme.exists()) {
                try {
                    ZipUtils.unzipStream(this.getAssets().open("theme" + i + ".zip"), AppDirectories.getThemesDir(this));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides all three option panels, so showing one afterwards leaves exactly one visible.
     */
    public final void hidePanels() {
        this.selectEffectLayout.setVisibility(View.GONE);
        this.stickerLayout.setVisibility(View.GONE);
        this.frameOptionsLayout.setVisibility(View.GONE);
    }
    
    /**
     * Binds the preview views and every control listener; it must run before PreviewController is
     * used, since play and pause touch playPauseButton.
     */
    public final void setupPlayerAndControls() {
        overlayImage = this.findViewById(R.id.dOverlayImage);
        this.videoView = this.findViewById(R.id.dVideoView);
        this.videoView.setVideoURI(Uri.fromFile(new File(tempVideoPath)));
        this.videoView.setOnPreparedListener(new LoopingPreparedListener());
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Stops the background audio when the video reports completion.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }
        });
        this.playPauseButton = this.findViewById(R.id.dPlayPause);
        this.playPauseButton.setVisibility(View.INVISIBLE);
        // Starts preview playback at once; the slideshow is still null here, so only video and
        // audio start.
        this.previewController.play();
        this.findViewById(R.id.dEffectPreviewLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview toggles between play and pause using the controller's flag.
                if (previewController.paused) {
                    previewController.play();
                } else {
                    previewController.pause();
                }

            }
        });
        this.findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewController.pause();
                VideoEffectActivity.this.onBackPressed();
            }
        });
        this.findViewById(R.id.llMoreEffect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = VideoEffectActivity.this;
                // A null active network is treated as offline and only shows a toast. Online, the
                // preview pauses and CropPhotoActivity opens with code 100 only after the ad
                // callback completes.
                if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
                    previewController.pause();
                    AdConfig.getInstance().showAd(VideoEffectActivity.this, new AdConfig.AdCallback() {
                        @Override
                        public void onAdComplete() {
                            startActivityForResult(new Intent(VideoEffectActivity.this, CropPhotoActivity.class), 100);
                        }
                    });
                } else {
                    Toast.makeText(VideoEffectActivity.this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.stickerArea = this.findViewById(R.id.dBitmapSF);
        this.findViewById(R.id.dNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselects every sticker so none is drawn in its selected state into the capture
                // below.
                for(int i = 0; i < CategoryRegistry.stickers.size(); ++i) {
                    CategoryRegistry.stickers.get(i).view.deselect();
                }

                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }

                // Calling onPause directly also pauses the preview and the banner.
                onPause();
                previewController.pause();
                try {
                    saveDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The native ad area in the save dialog is shown and loaded only when ads are
                // enabled.
                if (AdConfig.adsEnabled.equalsIgnoreCase("true")) {

                    saveDialog.findViewById(R.id.layout).setVisibility(View.VISIBLE);

                    String nativeAdId = getString(R.string.admob_native_ad);
                    VideoEffectNativeAdListener nativeAdListener = new VideoEffectNativeAdListener(VideoEffectActivity.this);
                    VideoEffectAdListener adListener = new VideoEffectAdListener(VideoEffectActivity.this);
                    new AdLoader.Builder(VideoEffectActivity.this, nativeAdId).forNativeAd(nativeAdListener).withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
                }
                else {
                    saveDialog.findViewById(R.id.layout).setVisibility(View.GONE);
                }

                View exportView = stickerArea;
                // MATCH_PARENT is set, but the capture below uses the sizes from the last measure
                // pass.
                exportView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                Bitmap capture = Bitmap.createBitmap(exportView.getMeasuredWidth(), exportView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                exportView.draw(new Canvas(capture));
                int reqWidth = MyApplication.screenWidth;
                int reqHeight = MyApplication.screenHeight;
                // Scales to cover the screen and centres, cropping the overflow. A 1080×1350
                // capture on a 1080×1920 screen gives scales 1.0 and 1.4222; the larger yields
                // 1536×1920, left offset −228 and top 0, so 228 px are cut on each side.
                float widthScale = (float) reqWidth / capture.getWidth();
                float heightScale = (float) reqHeight / capture.getHeight();
                float finalScale = Math.max(widthScale, heightScale);
                float newWidth = capture.getWidth() * finalScale;
                float newHeight = capture.getHeight() * finalScale;
                float leftOffset = (reqWidth - newWidth) / 2;
                float topOffset = (reqHeight - newHeight) / 2;
                RectF targetRect = new RectF(leftOffset, topOffset, leftOffset + newWidth, topOffset + newHeight);
                Bitmap finalBitmap = Bitmap.createBitmap(reqWidth, reqHeight, capture.getConfig());
                new Canvas(finalBitmap).drawBitmap(capture, null, targetRect, null);
                File captureFile = new File(StoragePaths.cacheAppDir, "bitmap_temp.png");
                try {
                    // Any old capture is removed before writing; write failures are only logged.
                    if (captureFile.exists()) {
                        captureFile.delete();
                    }

                    FileOutputStream out = new FileOutputStream(captureFile);
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Points at the applied theme's numbered frames; %d lets FFmpeg read 1.png, 2.png
                // and so on as an image sequence.
                AppDirectories.framePattern = getFilesDir() + "/Theme_Zip/" + MyApplication.themeName + "/%d.png";
                File tempVideosDir = new File(StoragePaths.cacheAppDir, ".lastvideos");
                if (!tempVideosDir.exists()) {
                    tempVideosDir.mkdirs();
                }
                // The export keeps tempVideoName but goes to .lastvideos, which onCreate does not
                // clear.
                String    outputPath = new File(tempVideosDir, tempVideoName).getAbsolutePath();
                // FFmpeg loops the frame sequence at 20 fps over the video; shortest=1 ends output
                // when the video ends, and the ultrafast preset speeds up encoding.
                String[] cmd = {"ffmpeg", "-i", tempVideoPath, "-framerate", "20", "-loop", "1", "-i", AppDirectories.framePattern, "-filter_complex", "overlay=shortest=1", "-y", "-preset", "ultrafast", outputPath  };

                new FFmpegCmd(videoDuration);
                // VideoMergeCallback receives the output path of the merged file.
                FFmpegCmd.exec(cmd, new VideoMergeCallback(VideoEffectActivity.this, outputPath));
            }
        });
        this.themeTabButton = this.findViewById(R.id.dTheme);
        this.stickerTabButton = this.findViewById(R.id.dStricker);
        this.textTabButton = this.findViewById(R.id.dAddText);
        this.frameTabButton = this.findViewById(R.id.dFrame);
        this.container = this.findViewById(R.id.dContainer);
        this.selectEffectLayout = this.findViewById(R.id.dSelectEffectLayout);
        this.stickerLayout = this.findViewById(R.id.dStickerLayout);
        this.frameOptionsLayout = this.findViewById(R.id.dFrameLayout);
        this.stickerRecycler = this.findViewById(R.id.dStrickerRecycle);
        // Stickers show in a six-column grid; frames show in a horizontal list whose taps reach
        // onFrameSelected.
        this.stickerRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        this.frameRecycler = this.findViewById(R.id.dFrameRecycle);
        this.frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.frameRecycler.setAdapter(new FrameAdapter(this));
        this.frameRecycler.setItemAnimator(new DefaultItemAnimator());
        this.frameImage = this.findViewById(R.id.dFrameImage);
        this.themeTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
                selectEffectLayout.setVisibility(View.VISIBLE);
            }
        });
        this.stickerTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
                stickerLayout.setVisibility(View.VISIBLE);
                // A fresh adapter over CategoryRegistry.stickerResources is created on each tap,
                // and its listener is set after setAdapter.
                stickerAdapter = new StickerAdapter(VideoEffectActivity.this, CategoryRegistry.stickerResources);
                stickerRecycler.setAdapter(stickerAdapter);
                stickerAdapter.listener = new StickerImageCallback(VideoEffectActivity.this);
            }
        });
        this.textTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
                previewController.pause();
                // Text stickers are made in TextStickerActivity; the result returns under code
                // 5555.
                startActivityForResult(new Intent(VideoEffectActivity.this, TextStickerActivity.class), 5555);
            }
        });
        this.frameTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels();
                frameOptionsLayout.setVisibility(View.VISIBLE);
            }
        });
    }
    
    
    @Override
    public final void onBackPressed() {
        // Back first closes an open sticker panel and only then leaves the activity; the other
        // panels are not checked.
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public final void onDestroy() {
        // Showing dialogs are cancelled so their windows do not outlive the activity; the audio
        // player and both ads are then released.
        super.onDestroy();
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.cancel();
        }

        if (processDialog != null && processDialog.isShowing()) {
            processDialog.cancel();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
    

    @Override
    public final void onPause() {
        super.onPause();
        // videoView is bound in setupPlayerAndControls just before playPauseButton, so a non-null
        // videoView means the button that pause uses is bound too.
        if (this.videoView != null) {
            this.previewController.pause();
        }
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
     * Keeps preview video, background audio and theme slideshow in step; paused is the single flag
     * the preview tap handler reads.
     */
    public final class PreviewController implements Runnable {
        public boolean paused = false;

        PreviewController() {
        }

        public final void pause() {
            if (VideoEffectActivity.this.videoView != null) {
                VideoEffectActivity.this.videoView.pause();
            }

            if (VideoEffectActivity.this.audioPlayer != null) {
                VideoEffectActivity.this.audioPlayer.pause();
            }

            if (VideoEffectActivity.this.slideshow != null) {
                // Stops the slideshow under its lock, matching applyEffect.
                synchronized(VideoEffectActivity.this.slideshow) {
                    VideoEffectActivity.this.slideshow.running = false;
                }
            }

            this.paused = true;
            VideoEffectActivity.this.playPauseButton.setVisibility(View.VISIBLE);
        }

        /**
         * Starts each component that exists, restarts the slideshow, then schedules this runnable.
         */
        public final void play() {
            if (VideoEffectActivity.this.videoView != null) {
                VideoEffectActivity.this.videoView.start();
            }

            if (VideoEffectActivity.this.audioPlayer != null) {
                VideoEffectActivity.this.audioPlayer.start();
            }

            VideoEffectActivity.this.playPauseButton.setVisibility(View.INVISIBLE);
            if (VideoEffectActivity.this.slideshow != null) {
                VideoEffectActivity.this.slideshow.start();
            }

            this.paused = false;
            // Removing pending posts first keeps a single tick chain even when play is called
            // repeatedly.
            if (VideoEffectActivity.this.previewController != null && VideoEffectActivity.this.handler != null) {
                VideoEffectActivity.this.handler.removeCallbacks(VideoEffectActivity.this.previewController);
            }

            // With the default playbackSpeed the delay is round(2.5 × 30) = 75 ms.
            VideoEffectActivity.this.handler.postDelayed(VideoEffectActivity.this.previewController, (long)Math.round(VideoEffectActivity.this.playbackSpeed * 30.0F));
        }

        @Override
        public final void run() {
            // Reposts itself every tick until pause sets paused; the chain then ends at the next
            // run.
            if (!this.paused) {
                VideoEffectActivity.this.handler.postDelayed(VideoEffectActivity.this.previewController, (long)Math.round(VideoEffectActivity.this.playbackSpeed * 30.0F));
            }

        }
    }

    /**
     * Creates the AdMob banner with the banner unit id, replaces anything already in adContainer,
     * sizes it with getAdSize and loads it; onCreate calls this through adContainer.post.
     */
    public void showBanner() {

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_ad));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Then load the ad
        adView.loadAd(adRequest);

        // VideoEffectBannerAdListener receives this banner's ad events.
        adView.setAdListener(new VideoEffectBannerAdListener(VideoEffectActivity.this));

    }


    /**
     * Computes an anchored adaptive banner size for the container's width in dp: 1080 px at
     * density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


}
