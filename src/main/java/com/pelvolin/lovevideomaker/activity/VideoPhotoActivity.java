/*
 * Runs the slideshow preview screen. onCreate starts ImageCreatorService, which fills
 * app.videoImages with rendered frames, and PlaybackController ticks on the main Handler, calling
 * advanceFrame to draw the next generated frame and update the seek bar and clock labels. The seek
 * bar's max is (photo count − 1) × ImageCreatorService.FRAMES_PER_IMAGE, and its secondary
 * progress is the number of frames generated so far; advanceFrame draws only while progress is
 * below that count, and a drag is clamped to it. Music comes from app.audioTrack, which
 * AudioLoadThread copies from the theme or the music picker sets, and prepareAudioPlayer rebuilds
 * mediaPlayer from it. The music, photo and edit buttons open other screens for a result, and
 * onActivityResult then decides whether to stop, clear and restart frame generation. State is
 * shared through the MyApplication instance (selectedImages, videoImages, minPosition, isEditMode)
 * and static flags such as MyApplication.isCreationStopped.
 */
package com.pelvolin.lovevideomaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FrameAdapter;
import adapters.PhotoSwapAdapter;
import adapters.ThemeAdapter;
import app.callbacks.DialogDismissClickListener;
import app.callbacks.VideoPhotoThemeClickListener;
import app.callbacks.VideoPhotoAdListener;
import app.callbacks.VideoPhotoBackClickListener;
import app.callbacks.VideoPhotoCancelClickListener;
import app.callbacks.VideoPhotoCreateClickListener;
import app.callbacks.VideoPhotoFrameClickListener;
import app.callbacks.VideoPhotoMaxListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.service.ImageCreatorService;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import app.media.BitmapUtils;
import app.media.StoragePaths;

import models.AudioTrack;
import models.PhotoItem;

import themes.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity is the click listener for the buttons wired in onCreate, the seek bar's change
 * listener and FrameAdapter's frame-selection callback.
 */
public class VideoPhotoActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, FrameAdapter.OnFrameSelectedListener {
    public static final int ZERO_INDEX = 0;
    /**
     * Index of the next generated frame to draw. advanceFrame increments it after each draw, and
     * onProgressChanged overwrites it with the bar position, so the two normally move together.
     */
    public int frameIndex = 0;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, advanceFrame
     * leaves the thumb where the user holds it, and onProgressChanged clamps the position and
     * redraws.
     */
    public boolean isSeeking = false;
    /**
     * Snapshot of selectedImages taken just before the photo picker opens; onActivityResult case
     * 102 compares it path by path with the returned list.
     */
    public ArrayList<PhotoItem> backupImages = new ArrayList();
    public RequestManager glideRequests;
    public ArrayList<PhotoItem> selectedImages;
    public LayoutInflater inflater;
    public View loader;
    public ImageView backButton;
    public RecyclerView durationRecycler;
    /**
     * Seconds per photo offered as rows by DurationAdapter, from 1 to 4 in steps of 0.5; the row
     * equal to secondsPerFrame is shown checked.
     */
    public Float[] speedOptions = {1f, 1.5f, 2f, 2.5f, 3f, 3.5f, 4.0f};
    public TextView timeText;
    public TextView endTimeText;
    public ThemeAdapter animationAdapter;
    public View playPauseView;
    public ImageView previewImage;
    public ImageView frameImage;
    public SeekBar playSeekBar;
    public RelativeLayout doneLayout;
    public MyApplication app;
    public Handler handler = new Handler();
    /**
     * Reorders the photo strip by drag. onMove accepts every move, and onMoved applies the swap to
     * the shared list and records the lowest position touched.
     */
    public ItemTouchHelper.Callback dragListener = new ItemTouchHelper.Callback() {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder firstView, int firstPositionInTheMainList, RecyclerView.ViewHolder secondView, int secondPositionInTheMainList, int x, int y) {
            super.onMoved(recyclerView, firstView, firstPositionInTheMainList, secondView, secondPositionInTheMainList, x, y);
            PhotoSwapAdapter adapter = selectedImagesAdapter;
            int fromPosition = firstView.getAdapterPosition();
            int toPosition = secondView.getAdapterPosition();
            // The swap in app.selectedImages and notifyItemMoved run under the adapter's monitor,
            // using the holders' current adapter positions, so the list stays in the same order as
            // the strip.
            synchronized (adapter) {
                Collections.swap(adapter.app.selectedImages, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
            // minPosition keeps the lowest position touched by any drag since it was last reset to
            // Integer.MAX_VALUE. For example, moving item 4 onto 2 lowers it to 2, and a later 5↔6
            // move leaves it at 2.
            app.minPosition = Math.min(app.minPosition, Math.min(firstPositionInTheMainList, secondPositionInTheMainList));
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Dragging is allowed in all four directions, and the swipe flags are 0, so
            // ItemTouchHelper starts no swipe and onSwiped stays empty.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
    };
    public RecyclerView selectedImagesRecycler;
    public RecyclerView animationRecycler;
    public RecyclerView frameRecycler;
    public MediaPlayer mediaPlayer;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * One Runnable instance drives the tick loop; because the same object is posted and removed,
     * resumePlayback can cancel a pending tick before posting a new one.
     */
    public PlaybackController playbackController = new PlaybackController();
    public FrameAdapter frameAdapter;
    public PhotoSwapAdapter selectedImagesAdapter;
    /**
     * Seconds each photo shows. It sets the tick delay (×50 ms), the clock labels and the audio
     * seek position, and onCreate replaces it with app.imageDuration.
     */
    public float secondsPerFrame = 2f;
    public FrameLayout moreAppLayout;

    public FrameLayout adContainer;
    public AdView adView;
    public LinearLayout editLayout;
    public LinearLayout themeLayout;

    /**
     * Draws one generated frame per call and advances the clock. It is called by every
     * PlaybackController tick and by onProgressChanged during a drag, and it is synchronized on
     * the activity instance.
     */
    public synchronized void advanceFrame() {
        try {
            // Reaching the bar's max means the last frame was shown, so the loop restarts at frame
            // 0 and resetPlayback pauses and rewinds the music. With a single selected photo the
            // max is 0, so every tick lands here.
            if (frameIndex >= playSeekBar.getMax()) {
                frameIndex = 0;
                playbackController.resetPlayback();
            } else {
                // The loader stays up until a frame past index 0 is reached. The first such tick
                // hides it and starts the music that resumePlayback held back while the loader
                // showed.
                if (frameIndex > 0 && loader.getVisibility() == View.VISIBLE) {
                    loader.setVisibility(View.GONE);
                    if (mediaPlayer != null && !mediaPlayer.isPlaying())
                        mediaPlayer.start();
                }

                // Secondary progress mirrors how many frames the service has produced so far, for
                // example 40 against a max of 120.
                playSeekBar.setSecondaryProgress(app.videoImages.size());
                // When playback has caught up with generation nothing is drawn, and the next tick
                // tries again once more frames exist.
                if (playSeekBar.getProgress() < playSeekBar.getSecondaryProgress()) {

                    // The modulo keeps the index inside the generated list; for example, 40 frames
                    // and an index of 40 give 0.
                    frameIndex = frameIndex % app.videoImages.size();
                    // A fresh ObjectKey signature on every load stops Glide from reusing a cached
                    // bitmap for the same path.
                    glideRequests.asBitmap().
                            load(app.videoImages.get(frameIndex)).
                            signature(new ObjectKey(System.currentTimeMillis())).
                            diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                            into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    previewImage.setImageBitmap(bitmap);
                                }
                            });
                    frameIndex++;
                    if (!isSeeking)
                        playSeekBar.setProgress(frameIndex);

                    // The elapsed time counts 30 frames per photo. For example, frame 45 at 2 s
                    // per photo gives (45/30)×2 = 3 s, shown as 00:03.
                    int timeInSeconds = (int) (((float) frameIndex / 30f) * secondsPerFrame);
                    int minutes = timeInSeconds / 60;
                    int seconds = timeInSeconds % 60;

                    timeText.setText(String.format("%02d:%02d", minutes, seconds));

                    // The end label counts one photo fewer than selected. For example, 5 photos at
                    // 2 s give (5−1)×2 = 8 s, shown as 00:08.
                    int endTimeInSeconds = (int) ((selectedImages.size() - 1) * secondsPerFrame);
                    int endMinutes = endTimeInSeconds / 60;
                    int endSeconds = endTimeInSeconds % 60;
                    endTimeText.setText(String.format("%02d:%02d", endMinutes, endSeconds));
                }
            }
        } catch (Exception e) {
            // Any failure drops this tick's frame and gets a fresh RequestManager for later ticks;
            // frameIndex keeps whatever value it had reached.
            glideRequests = Glide.with(this);

        }
    }

    /**
     * Builds a player for app.audioTrack, or leaves mediaPlayer untouched when none is set.
     * Looping keeps music going when the slideshow outlasts the track.
     */
    public void prepareAudioPlayer() {
        AudioTrack audioTrack = app.audioTrack;
        if (audioTrack != null) {
            // The previous player is released before it is replaced, so only one player is held at
            // a time.
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, Uri.parse(audioTrack.path));
            // create gives null for a file it cannot play; the preview then runs silent.
            if (mediaPlayer == null)
                return;
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFrameSelected(int frameResId) {
        // Tapping the frame that is already in use does nothing.
        if (frameResId != app.selectedFrame)
            setSelectedFrame(frameResId);
    }

    private void setSelectedFrame(int frameResId) {
        ImageView frameView = frameImage;

        // The value -1 clears the overlay, and in that case no file is written.
        if (frameResId == -1)
            frameView.setImageDrawable(null);
        else
            frameView.setImageResource(frameResId);

        // app.selectedFrame is set before the file is written, so it changes even when writing
        // fails.
        app.selectedFrame = frameResId;
        if (frameResId != -1) {
            frameAdapter.notifyItemRangeChanged(frameResId, 1);

            frameAdapter.notifyItemRangeChanged(frameResId, 1);

            // The old overlay file is deleted first. The resource is then decoded, scaled to
            // MyApplication.videoWidth × videoHeight and saved to that path as a PNG at quality
            // 100.
            File frameFile = StoragePaths.frameImageFile;
            StoragePaths.deleteRecursive(frameFile);
            try {
                Bitmap frameBitmap = BitmapFactory.decodeResource(this.getResources(), frameResId);
                frameBitmap = BitmapUtils.scaleBitmap(frameBitmap, MyApplication.videoWidth, MyApplication.videoHeight);
                FileOutputStream frameOut = new FileOutputStream(frameFile);
                frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, frameOut);
                frameOut.flush();
                frameOut.close();
                // The bitmap is recycled right after writing, since only the file is kept.
                frameBitmap.recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit mode ends on every return from another screen, whatever the result.
        app.isEditMode = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 101 is the music picker. Playback restarts from frame 0 with a player built for
                // the new app.audioTrack.
                case 101:
                    app.isCustomMusic = true;
                    frameIndex = 0;
                    prepareAudioPlayer();
                    break;
                // 103 is the reorder screen. Generation restarts only if the service has finished
                // or is not running; a running service keeps going.
                case 103:
                    playbackController.resetPlayback();
                    if (ImageCreatorService.isFinished || !MyApplication.isServiceRunning(app, ImageCreatorService.class)) {
                        MyApplication.isCreationStopped = false;
                        // Clearing videoImages drops the old frames, so secondary progress starts
                        // again from 0. minPosition goes back to Integer.MAX_VALUE, the value the
                        // drag listener lowers from.
                        app.videoImages.clear();
                        app.minPosition = Integer.MAX_VALUE;
                        Intent service = new Intent(getApplicationContext(), ImageCreatorService.class);
                        service.putExtra("selected_theme", app.getCurrentTheme());
                        startService(service);
                    }
                    frameIndex = 0;
                    playSeekBar.setProgress(frameIndex);
                    selectedImages = app.selectedImages;
                    // Duration and seek max are recomputed from the current list. For example, 6
                    // photos at 2.5 s give (6−1)×2.5 = 12 s, shown as 00:12.
                    int totalSec = (int) ((selectedImages.size() - 1) * secondsPerFrame);
                    playSeekBar.setMax((app.selectedImages.size() - 1) * ImageCreatorService.FRAMES_PER_IMAGE);
                    int minutes = totalSec / 60;
                    int seconds = totalSec % 60;
                    endTimeText.setText(String.format("%02d:%02d", minutes, seconds));
                    break;

                // 102 is the photo picker, opened with the snapshot in backupImages.
                case 102:
                    boolean timelineChanged = false;
                    // The timeline counts as changed if the list shrank or any earlier position
                    // now holds a different path. For example, backup [a,b] with new [a,b,c] is an
                    // append, while new [b,a,c] or [a] is a change.
                    if (backupImages.size() <= app.selectedImages.size()) {
                        for (int position = 0; position < backupImages.size(); position++) {
                            if (!backupImages.get(position).path.equals(app.selectedImages.get(position).path)) {
                                timelineChanged = true;
                                break;
                            }
                        }
                    } else {
                        timelineChanged = true;
                    }
                    if (timelineChanged) {
                        // The stop flag is raised and the service stopped, and the restart is
                        // posted 1000 ms later. isCreationStopped stays true across that gap and
                        // is cleared only just before the new start.
                        MyApplication.isCreationStopped = true;
                        Intent it = new Intent(getApplicationContext(), ImageCreatorService.class);
                        stopService(it);
                        playbackController.resetPlayback();

                        playSeekBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MyApplication.isCreationStopped = false;
                                app.videoImages.clear();
                                app.minPosition = Integer.MAX_VALUE;

                                Intent it = new Intent(getApplicationContext(), ImageCreatorService.class);
                                it.putExtra("selected_theme", app.getCurrentTheme());
                                startService(it);
                            }
                        }, 1000);
                        selectedImages = app.selectedImages;
                        // totalSec, minutes and seconds are the locals declared in case 103; all
                        // cases of a switch share one scope, so here they are only reassigned.
                        totalSec = (int) ((selectedImages.size() - 1) * secondsPerFrame);
                        playSeekBar.setMax((selectedImages.size() - 1) * ImageCreatorService.FRAMES_PER_IMAGE);
                        minutes = totalSec / 60;
                        seconds = totalSec % 60;
                        endTimeText.setText(String.format("%02d:%02d", minutes, seconds));
                    } else {
                        // With only appended images a running service is left alone; a finished
                        // one, or one that quit on the stop set by Add Photos, is restarted from scratch.
                        if (ImageCreatorService.isFinished || !MyApplication.isServiceRunning(app, ImageCreatorService.class)) {
                            MyApplication.isCreationStopped = false;
                            app.videoImages.clear();
                            app.minPosition = Integer.MAX_VALUE;
                            Intent service = new Intent(getApplicationContext(), ImageCreatorService.class);
                            service.putExtra("selected_theme", app.getCurrentTheme());
                            startService(service);
                            // Only a restarted generation rewinds to frame 0; when the service is
                            // still running, playback continues from where it was.
                            frameIndex = 0;
                            playSeekBar.setProgress(frameIndex);
                        }

                        selectedImages = app.selectedImages;
                        totalSec = (int) ((selectedImages.size() - 1) * secondsPerFrame);
                        playSeekBar.setMax((selectedImages.size() - 1) * ImageCreatorService.FRAMES_PER_IMAGE);
                        minutes = totalSec / 60;
                        seconds = totalSec % 60;
                        endTimeText.setText(String.format("%02d:%02d", minutes, seconds));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: first an expanded sheet, then a hidden edit bar, and
        // only after that does it ask whether to leave.
        animationRecycler.setVisibility(View.GONE);
        frameRecycler.setVisibility(View.GONE);
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        else if (editLayout.getVisibility() != View.VISIBLE) {
            editLayout.setVisibility(View.VISIBLE);
            app.isEditMode = false;
        } else {
            final Dialog confirmDialog = new Dialog(this, R.style.WideDialog);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setCancelable(true);
            //noinspection ConstantConditions
            confirmDialog.setContentView(R.layout.dialog_alert);
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Yes is handled by VideoPhotoCancelClickListener with this activity, and No only
            // dismisses the dialog.
            confirmDialog.findViewById(R.id.btn_yes).setOnClickListener(new VideoPhotoCancelClickListener(this));
            confirmDialog.findViewById(R.id.btn_no).setOnClickListener(new DialogDismissClickListener(confirmDialog));
            confirmDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.video_clicker:
                // Tapping the preview area toggles between play and pause.
                if (playbackController.isPaused)
                    playbackController.resumePlayback();
                else playbackController.pausePlayback();
                break;
            // Opens the bottom sheet that holds the duration choices, after hiding the theme and
            // frame strips.
            case R.id.dDuration:
                animationRecycler.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.dAddSong:
                animationRecycler.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                }
                // Result code 101 brings control back to onActivityResult.
                startActivityForResult(new Intent(this, MusicSelectActivity.class), 101);
                break;
            case R.id.dAddImage:
                loader.setVisibility(View.GONE);
                animationRecycler.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                // Generation is flagged to stop, and the current list is copied before the picker
                // opens; case 102 compares the returned list against this copy.
                MyApplication.isCreationStopped = true;
                app.isEditMode = true;
                backupImages.clear();
                backupImages.addAll(selectedImages);
                Intent intent = new Intent(this, PhotoSelectActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("extra_from_preview", true);
                startActivityForResult(intent, 102);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.dEdit:
                animationRecycler.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                app.isEditMode = true;
                // Playback pauses before the reorder screen opens, and case 103 resets it on
                // return.
                playbackController.pausePlayback();
                Intent swapPhoto = new Intent(this, SwapPhotoActivity.class);
                swapPhoto.putExtra("extra_from_preview", true);
                startActivityForResult(swapPhoto, 103);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Old frames are cleared, so frames from an earlier session are not counted, and the
        // service is started with the current theme before super.onCreate and the layout.
        app = MyApplication.instance;
        app.videoImages.clear();
        MyApplication.isCreationStopped = false;
        Intent service = new Intent(getApplicationContext(), ImageCreatorService.class);
        service.putExtra("selected_theme", app.getCurrentTheme());
        startService(service);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_video);
        loader = findViewById(R.id.flLoader);
        previewImage = findViewById(R.id.previewImageView1);
        playSeekBar = findViewById(R.id.sbPlayTime);

        endTimeText = findViewById(R.id.tvEndTime);
        timeText = findViewById(R.id.tvTime);
        editLayout = findViewById(R.id.llEdit);
        playPauseView = findViewById(R.id.dPlayPause);
        frameImage = findViewById(R.id.ivFrame);
        selectedImagesRecycler = findViewById(R.id.rvSelectedImages);
        animationRecycler = findViewById(R.id.dAnimationRecycle);
        frameRecycler = findViewById(R.id.dFrameRecycle);
        durationRecycler = findViewById(R.id.dDurationRecycle);
        backButton = findViewById(R.id.dBack);
        doneLayout = findViewById(R.id.dDoneLayout);
        themeLayout = findViewById(R.id.dTheme);
        LinearLayout frameLayout = findViewById(R.id.dFrame);
        frameLayout.setOnClickListener(new VideoPhotoFrameClickListener(this));

        themeLayout.setOnClickListener(new VideoPhotoThemeClickListener(this));

        backButton.setOnClickListener(new VideoPhotoBackClickListener(this));
        doneLayout.setOnClickListener(new VideoPhotoCreateClickListener(this));

        // secondsPerFrame has to be set before the end time and the tick delays below are
        // computed.
        secondsPerFrame = app.imageDuration;
        inflater = LayoutInflater.from(this);
        glideRequests = Glide.with(this);
        selectedImages = MyApplication.instance.selectedImages;
        // The seek max is (photos − 1) × FRAMES_PER_IMAGE, so the last photo adds nothing to the
        // range.
        playSeekBar.setMax((selectedImages.size() - 1) * ImageCreatorService.FRAMES_PER_IMAGE);
        int totalSec = (int) ((selectedImages.size() - 1) * secondsPerFrame);
        int minutes = totalSec / 60;
        int seconds = totalSec % 60;
        endTimeText.setText(String.format("%02d:%02d", minutes, seconds));
        animationAdapter = new ThemeAdapter(this);

        // 0 = horizontal, 1 = vertical
        LinearLayoutManager stripManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        animationRecycler.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        animationRecycler.setItemAnimator(new DefaultItemAnimator());
        animationRecycler.setAdapter(animationAdapter);
        selectedImagesAdapter = new PhotoSwapAdapter(this);

        selectedImagesRecycler.setLayoutManager(stripManager);
        selectedImagesRecycler.setItemAnimator(new DefaultItemAnimator());
        selectedImagesRecycler.setAdapter(selectedImagesAdapter);

        // Attaching the helper lets photos in the strip be dragged, and dragListener applies each
        // move to app.selectedImages.
        ItemTouchHelper dragHelper = new ItemTouchHelper(dragListener);
        dragHelper.attachToRecyclerView(selectedImagesRecycler);
        durationRecycler.setHasFixedSize(true);

        durationRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        durationRecycler.setAdapter(new DurationAdapter());


        frameAdapter = new FrameAdapter(this);
        frameRecycler.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        frameRecycler.setAdapter(frameAdapter);
        // The first selected photo is shown until generated frames arrive; this line needs at
        // least one selected image.
        glideRequests.load(app.selectedImages.get(0).path).into(previewImage);


        View bottomSheet = findViewById(R.id.bottom_sheet);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // VideoPhotoSheetCallback gets this activity and receives the sheet's state changes.
        VideoPhotoSheetCallback sheetCallback = new VideoPhotoSheetCallback(this);
        bottomSheetBehavior.setBottomSheetCallback(sheetCallback);
        // Custom music resumes at once. Theme music is first copied by AudioLoadThread, which
        // prepares the player and resumes again on the UI thread once it is done.
        if (app.isCustomMusic)
            playbackController.resumePlayback();
        else
            new AudioLoadThread().start();
        // resumePlayback also runs here in every case; because it removes any pending tick before
        // posting, repeated calls still leave a single loop.
        playbackController.resumePlayback();
        findViewById(R.id.dAddImage).setOnClickListener(this);
        findViewById(R.id.video_clicker).setOnClickListener(this);
        playSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.dAddSong).setOnClickListener(this);
        findViewById(R.id.dDuration).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.dEdit).setOnClickListener(this);


        // VideoPhotoMaxListener receives the strip adapter's selection callback.
        selectedImagesAdapter.selectCallback = new VideoPhotoMaxListener(this);

        adContainer = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
// Create a new adView.
                adView = new AdView(VideoPhotoActivity.this);
                adView.setAdUnitId(getString(R.string.admob_banner_ad));
                adContainer.removeAllViews();
                adContainer.addView(adView);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                float density = metrics.density;
                float widthPixels;
                // Before layout the container's width is 0, so the screen width is used instead.
                if (adContainer.getWidth() == 0)
                    widthPixels = metrics.widthPixels;
                else
                    widthPixels = adContainer.getWidth();
                // The adaptive banner size needs a width in dp; for example, 1080 px at a density
                // of 2.625 gives 411.
                int adWidth = (int) (widthPixels / density);

                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(VideoPhotoActivity.this, adWidth);
                adView.setAdSize(adSize);


                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new VideoPhotoAdListener(VideoPhotoActivity.this));

            }
        });
        // The sheet starts hidden and opens only from the duration button.
        try {
            if (bottomSheetBehavior != null)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        moreAppLayout = findViewById(R.id.dMoreAppLoad);
        moreAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
        // Nulling mediaPlayer after release makes the null checks elsewhere skip it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing sets isPaused, so a tick that is already queued runs once more and then stops
        // reposting.
        playbackController.pausePlayback();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change, including those made by advanceFrame, copies the bar position
        // into frameIndex.
        frameIndex = progress;
        if (isSeeking) {
            // During a drag the thumb cannot pass the number of frames generated so far.
            if (progress > seekBar.getSecondaryProgress()) {
                progress = seekBar.getSecondaryProgress();
            }
            seekBar.setProgress(progress);
            // The frame at the new position is drawn at once instead of waiting for the next tick.
            advanceFrame();
            if (mediaPlayer != null) {
                try {
                    // The audio follows the picture: frame 45 at 2 s per photo gives 45/30×2×1000
                    // = 3000 ms. The modulo wraps that into the looping track, for example 3000 %
                    // 2500 = 500.
                    int audioPosition = (int) (frameIndex / 30f * secondsPerFrame * 1000);
                    mediaPlayer.seekTo(audioPosition % mediaPlayer.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops advanceFrame from moving the thumb while the user holds it.
        isSeeking = true;

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Lets ticks drive the thumb again.
        isSeeking = false;

    }

    public final class GlideCacheClearThread extends Thread {
        @Override
        public void run() {
            // The disk cache may only be cleared off the main thread
            Glide.get(VideoPhotoActivity.this).clearDiskCache();
        }
    }

    /**
     * Copies the theme's raw music into temp.mp3 and sets it as app.audioTrack, marking it as
     * not custom.
     */
    public final class AudioLoadThread extends Thread {
        @Override
        public void run() {

            // The theme is read once, when the copy starts.
            final Theme theme = app.selectedTheme;
            try {
                File audioFile = StoragePaths.tempAudioDir;
                audioFile.mkdirs();//Create parent directory
                // The copy always goes to temp.mp3 in the temp audio directory, so each run
                // replaces the previous one.
                audioFile = new File(audioFile, "temp.mp3");
                // An earlier copy is deleted before writing starts.
                if (audioFile.exists())
                    StoragePaths.deleteRecursive(audioFile);
                int bytesRead;
                InputStream inputStream = getResources().openRawResource(theme.getMusicResId());
                FileOutputStream outputStream = new FileOutputStream(audioFile);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns no more bytes.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                outputStream.close();
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(audioFile.getAbsolutePath());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                AudioTrack track = new AudioTrack();
                // The stored path is absolute, and prepareAudioPlayer later parses it as a Uri.
                track.path = audioFile.getAbsolutePath();
                player.setOnPreparedListener(new AudioDurationListener(track));
                // isCustomMusic is set to false to mark the track as theme music, so the next
                // onCreate copies the theme music again.
                app.isCustomMusic = false;
                app.audioTrack = track;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs whether or not the copy succeeded; on failure app.audioTrack keeps its
            // earlier value.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prepareAudioPlayer();
                    playbackController.resumePlayback();
                }
            });
        }
    }

    /**
     * Tick loop for the preview: run draws one frame and reposts itself only while it is not
     * paused.
     */
    public final class PlaybackController implements Runnable {
        public boolean isPaused = false;

        @Override
        public void run() {
            advanceFrame();
            // The delay is secondsPerFrame × 50 ms, rounded: 2 s gives 100 ms, 1.5 s gives 75 ms
            // and 3.5 s gives 175 ms per frame.
            if (!isPaused)
                handler.postDelayed(playbackController, Math.round(secondsPerFrame * 50));
        }

        public void pausePlayback() {
            // Setting the flag alone ends the loop, because run checks it before reposting.
            isPaused = true;
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.pause();

            // The play icon fades in over 500 ms, and fillAfter keeps it fully visible afterwards.
            Animation fade = new AlphaAnimation(0.0f, 1.0f);
            fade.setDuration(500);
            fade.setFillAfter(true);
            playPauseView.startAnimation(fade);
            fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    playPauseView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        public void resumePlayback() {
            isPaused = false;
            // While the loader is showing, no frame has been drawn yet, so the music is held back;
            // advanceFrame starts it once frames appear.
            if (loader.getVisibility() != View.VISIBLE) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying())
                    mediaPlayer.start();
            }
            // A tick still pending is dropped first, so only one tick loop ever runs.
            handler.removeCallbacks(playbackController);
            handler.postDelayed(playbackController, Math.round(secondsPerFrame * 50));
            // The play icon fades out over 500 ms and is made invisible when the fade ends.
            Animation fade = new AlphaAnimation(1.0f, 0.0f);
            fade.setDuration(500);
            fade.setFillAfter(true);
            fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    playPauseView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playPauseView.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            playPauseView.startAnimation(fade);


            // If the edit bar was hidden, it is shown again, edit mode ends, and generation
            // restarts when the service has finished.
            if (editLayout.getVisibility() != View.VISIBLE) {
                editLayout.setVisibility(View.VISIBLE);
                app.isEditMode = false;
                if (ImageCreatorService.isFinished) {
                    Intent service = new Intent(getApplicationContext(), ImageCreatorService.class);
                    service.putExtra("selected_theme", app.getCurrentTheme());
                    startService(service);
                }
            }

            // Resuming also closes the duration sheet if it is expanded.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }

        }

        /**
         * Pauses, rewinds the frame and the bar to 0, stops the music and rebuilds the player
         * through prepareAudioPlayer, which releases the stopped one when a track is set.
         */
        public void resetPlayback() {
            pausePlayback();
            frameIndex = 0;
            if (mediaPlayer != null)
                mediaPlayer.stop();
            prepareAudioPlayer();
            playSeekBar.setProgress(frameIndex);
        }
    }

    /**
     * Lists speedOptions as checkable rows; tapping a row passes this adapter and that row's
     * seconds to DurationItemClickListener.
     */
    public final class DurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final VideoPhotoActivity activity = VideoPhotoActivity.this;

        @Override
        public int getItemCount() {
            return speedOptions.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DurationViewHolder(inflater.inflate(R.layout.item_duration_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DurationViewHolder durationHolder = (DurationViewHolder) holder;
            float duration = speedOptions[position];
            // Each label reads like 2.5 Second.
            durationHolder.label.setText(String.format("%.1f Second", duration));
            // Only the row exactly equal to secondsPerFrame is checked.
            durationHolder.label.setChecked(duration == secondsPerFrame);
            durationHolder.label.setOnClickListener(new DurationItemClickListener(this, duration));
        }
    }

    public final class DurationViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView label;

        public DurationViewHolder(View view) {
            super(view);
            // The label is the view with id android.R.id.text1 inside item_duration_list.
            label = view.findViewById(android.R.id.text1);

        }
    }
}
