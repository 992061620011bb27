/*
 * Lets the user reorder the selected photos by dragging them in a three-column grid. Each accepted
 * drag step swaps two entries in the photo list held by the adapter's app, lowers minPosition to
 * the smallest index moved and sets MyApplication.imagesChanged. swapScreenActive on the
 * application object is true from onCreate until the user leaves through openNextScreen or back.
 * When the intent carries extra_from_preview, leaving returns RESULT_OK to the caller; otherwise
 * it opens VideoPhotoActivity. A banner ad is created once the posted runnable runs, and it
 * follows the activity's pause, resume and destroy.
 */
package com.pelvolin.lovevideomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.utils.MyApplication;
import com.pelvolin.lovevideomaker.views.EmptyRecyclerView;

import app.media.MediaApplication;

import adapters.PhotoSwapAdapter;

import app.callbacks.SwapAdListener;
import app.callbacks.SwapBackClickListener;
import app.callbacks.SwapDoneClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;

public class SwapPhotoActivity extends AppCompatActivity {
    public static final int DEFAULT_POSITION = 0;

    public LinearLayout doneLayout;
    /**
     * True when the launching intent has extra_from_preview; it decides whether leaving returns a
     * result or opens VideoPhotoActivity.
     */
    public boolean fromPreview = false;
    public ImageView backButton;
    public PhotoSwapAdapter photoAdapter;
    public EmptyRecyclerView selectedRecycler;
    public MyApplication app;
    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_swap);
        fromPreview = getIntent().hasExtra("extra_from_preview");
        app = MyApplication.instance;
        app.swapScreenActive = true;


        adContainer = findViewById(R.id.ad_view_container);
        // Ad setup runs in a posted Runnable so it comes after the container has had a chance to
        // be laid out. adView stays null until then, which is why the lifecycle methods check it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new AdView(SwapPhotoActivity.this);
                adView.setAdUnitId(getString(R.string.admob_banner_ad));
                adContainer.removeAllViews();
                adContainer.addView(adView);


                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;


                // Fall back to the screen width before the container is laid out
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Adaptive banners take a width in dp, so pixels are divided by density; for
                // example, 1080 px at density 3.0 gives 360 dp.
                int adWidth = (int) (adWidthPixels / density);

                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(SwapPhotoActivity.this, adWidth);
                adView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new SwapAdListener(SwapPhotoActivity.this));
            }
        });

        selectedRecycler = this.findViewById(R.id.dSelctedImageRecycle);
        backButton = findViewById(R.id.dBack);
        doneLayout = findViewById(R.id.dDoneLayout);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        photoAdapter = new PhotoSwapAdapter(this);
        selectedRecycler.setLayoutManager(layoutManager);
        selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        selectedRecycler.setEmptyView(findViewById(R.id.list_empty));
        selectedRecycler.setAdapter(photoAdapter);
        // Attaching the callback below turns on drag-to-reorder for the grid; its swipe flags are
        // 0, so swiping is off.
        new ItemTouchHelper(swapListener).attachToRecyclerView(selectedRecycler);

        backButton.setOnClickListener(new SwapBackClickListener(this));
        doneLayout.setOnClickListener(new SwapDoneClickListener(this));


    }

    /**
     * Items can be dragged in all four directions. onMove returns true for every target, so each
     * hover over another cell is accepted at once, and onSwiped never fires because the swipe
     * flags are 0.
     */
    public ItemTouchHelper.Callback swapListener = new ItemTouchHelper.Callback() {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder prevViewHolder, int fromPos, RecyclerView.ViewHolder nextViewHolder, int toPos, int x, int y) {
            super.onMoved(recyclerView, prevViewHolder, fromPos, nextViewHolder, toPos, x, y);
            PhotoSwapAdapter adapter = photoAdapter;
            int from = prevViewHolder.getAdapterPosition();
            int to = nextViewHolder.getAdapterPosition();
            // The swap and the move notification happen together under the adapter's lock, so
            // other code that synchronizes on the adapter never sees the list and the adapter out
            // of step.
            synchronized (adapter) {
                Collections.swap(adapter.app.selectedImages, from, to);
                adapter.notifyItemMoved(from, to);
            }
            // Keep the lowest index touched by any reordering
            app.minPosition = Math.min(app.minPosition, Math.min(fromPos, toPos));
            MyApplication.imagesChanged = true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When the drag ends, the whole grid is rebound against the reordered list.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                photoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };

    /**
     * Clears swapScreenActive first. From the preview it returns RESULT_OK and finishes; otherwise
     * it starts VideoPhotoActivity and this activity stays on the back stack.
     */
    public void openNextScreen() {
        app.swapScreenActive = false;
        if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            int defaultFlag = MediaApplication.defaultFlag;
            startActivity(new Intent(this, VideoPhotoActivity.class));
        }

    }

    @Override
    public void onBackPressed() {
        // When opened from the preview, back acts like Done and still returns RESULT_OK; otherwise
        // only the flag is cleared before normal back handling.
        if (fromPreview) {
            openNextScreen();
        } else {
            app.swapScreenActive = false;
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the grid against the current photo list each time the screen comes back to the
        // front.
        if (photoAdapter != null)
            photoAdapter.notifyDataSetChanged();
        if (adView != null) {
            adView.resume();
        }
    }
}
