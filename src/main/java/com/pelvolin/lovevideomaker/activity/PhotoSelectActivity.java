/*
 * Lets the user browse albums and pick photos into the shared selection held by MyApplication,
 * showing the running count and, in single-image mode, a strip of the chosen photos and a done
 * button. Three RecyclerViews (albums, a photo grid, the selected strip) each get an adapter whose
 * callback is wired back to this activity. A photo returned by UCrop is handed, with an ad shown
 * first, to a PhotoSelectImageListener. A needsRefresh flag, set on each pause and read on the
 * next resume, redraws the count and lists after another screen has changed the selection.
 */
package com.pelvolin.lovevideomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import app.callbacks.PhotoSelectAdListener;
import app.callbacks.PhotoSelectBackClickListener;
import app.callbacks.PhotoSelectClearClickListener;
import app.callbacks.PhotoSelectCountListener;
import app.callbacks.PhotoSelectImageListener;
import app.callbacks.PhotoSelectNextClickListener;
import app.callbacks.PhotoSelectResultListener;
import app.callbacks.PhotoSelectAlbumListener;

import adapters.AlbumAdapter;
import adapters.PhotoAdapter;
import adapters.PhotoSelectAdapter;

import ads.AdConfig;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;

public class PhotoSelectActivity extends AppCompatActivity {

    public static final int FIRST_INDEX = 0;

    public TextView albumNameText;
    public ImageView backButton;
    public LinearLayout deleteLayout;
    public LinearLayout doneLayout;
    public TextView imageCountText;
    public RecyclerView imageRecycler;
    public TextView titleText;



    public RecyclerView albumRecycler;
    public AlbumAdapter albumAdapter;
    public PhotoAdapter imageAdapter;
    /**
     * True when the launching intent carries "extra_from_preview" (its value is ignored);
     * onBackPressed then returns RESULT_OK and keeps the selection instead of clearing it.
     */
    public boolean isFromPreview = false;
    public MyApplication app;
    public FrameLayout adContainer;
    public AdView adView;

    public PhotoSelectAdapter selectedAdapter;
    public RecyclerView selectedRecycler;


    /**
     * Set on every onPause so the next onResume recounts the selection and rebinds both photo
     * adapters; it is cleared before that refresh runs, so each pause causes one refresh.
     */
    public boolean needsRefresh = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled here: the output URI is read under the UCrop extra
        // key, and if present it goes to the listener given to AdConfig.showAd rather than being
        // added directly.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            if (resultUri != null) {
                AdConfig.getInstance().showAd(this, new PhotoSelectImageListener(this, resultUri));
            }
        }
        // A crop failure shows the error message from the UCrop error extra as a short toast; this
        // check is separate from the success branch above.
        if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_photo);
        this.app = MyApplication.instance;
        // Only the presence of the extra is tested, so a false value still counts as coming from
        // preview.
        isFromPreview = getIntent().hasExtra("extra_from_preview");
        this.backButton = findViewById(R.id.dBack);
        this.doneLayout = findViewById(R.id.dDoneLayout);
        this.deleteLayout = findViewById(R.id.dDelete);
        this.imageCountText = findViewById(R.id.dImageCount);
        albumRecycler = findViewById(R.id.dAlbumRecycle);
        imageRecycler = findViewById(R.id.dImageRecycle);
        this.albumNameText = findViewById(R.id.dAlbumName);
        this.titleText = findViewById(R.id.dTitle);
        selectedRecycler = findViewById(R.id.dSelectedImagesRecycle);
        titleText.setText("Selected Photos");
        selectedRecycler.setVisibility(View.VISIBLE);

        // Done, back and clear each get a listener built around this activity, which gives them
        // access to its public fields.
        this.doneLayout.setOnClickListener(new PhotoSelectNextClickListener(this));
        this.backButton.setOnClickListener(new PhotoSelectBackClickListener(this));
        this.deleteLayout.setOnClickListener(new PhotoSelectClearClickListener(this));
        albumAdapter = new AlbumAdapter(this);
        imageAdapter = new PhotoAdapter(this);
        selectedAdapter = new PhotoSelectAdapter(this);
        // Albums scroll vertically, photos sit in a three-column grid and the selected strip
        // scrolls horizontally; the strip has no item animator, so its changes appear without
        // animation.
        albumRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        albumRecycler.setItemAnimator(new DefaultItemAnimator());
        albumRecycler.setAdapter(albumAdapter);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setAdapter(imageAdapter);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectedRecycler.setScrollContainer(true);
        selectedRecycler.setItemAnimator(null);
        selectedRecycler.setAdapter(selectedAdapter);

        // The empty strings add nothing, so the text is just the selection size in decimal; for
        // example, 4 selected images show "4".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(String.valueOf(this.app.selectedImages.size()));
        stringBuilder.append("");
        imageCountText.setText(stringBuilder.toString());

        // The adapters report album picks, photo picks and changes in the selected strip through
        // these callbacks, all bound to this activity.
        albumAdapter.listener = new PhotoSelectAlbumListener(this);
        imageAdapter.listener = new PhotoSelectResultListener(this);
        selectedAdapter.selectCallback = new PhotoSelectCountListener(this);

        // The static single-image flag alone decides whether the selected strip and the done
        // button are shown; with the flag off, both are GONE.
        if (StartActivity.useSingleImage) {
            this.findViewById(R.id.dSelectedImageLayout).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.dSelectedImageLayout).setVisibility(View.GONE);
        }

        findViewById(R.id.dDoneLayout).setVisibility(StartActivity.useSingleImage ? View.VISIBLE : View.GONE);

        adContainer = findViewById(R.id.ad_view_container);
        // Posting the setup to the container queues it until after layout, so getWidth usually
        // returns the measured width rather than 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new AdView(PhotoSelectActivity.this);
                adView.setAdUnitId(getString(R.string.admob_banner_ad));
                // Clearing the container first leaves just the new AdView inside it.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                // Ad width in dp, from the container width or else the screen width
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // The ad width in dp. For example, a 1080 px container at density
                // 2.75 gives 392.7, which is truncated to 392 dp.
                int adWidth = (int) (adWidthPixels / density);

                // The dp width from above picks the anchored adaptive banner height for the
                // current orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(PhotoSelectActivity.this, adWidth);
                adView.setAdSize(adSize);

                // The "collapsible" extra set to "bottom" is passed to the AdMob adapter with the
                // request, which asks for a collapsible banner anchored at the bottom.
                Bundle extras = new Bundle();
                extras.putString("collapsible", "bottom");

                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

                adView.loadAd(adRequest);

                adView.setAdListener(new PhotoSelectAdListener(PhotoSelectActivity.this));
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set by onPause, so this runs on every return after the first: the count is rewritten and
        // both photo adapters fully rebind against the shared selection.
        if (needsRefresh) {
            needsRefresh = false;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(String.valueOf(this.app.selectedImages.size()));
            stringBuilder.append("");
            imageCountText.setText(stringBuilder.toString());
            imageAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
        }
        // adView is created in a posted runnable, so it can still be null during the first resume.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onBackPressed() {
        // From preview the selection is left as is and RESULT_OK tells the caller to reload it;
        // otherwise the shared list is emptied and resetSelection runs before the usual back
        // handling.
        if (isFromPreview) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            this.app.selectedImages.clear();
            this.app.resetSelection();
            super.onBackPressed();
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The banner is destroyed with the activity; the null check covers a finish before the
        // posted setup ran.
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
        needsRefresh = true;
    }
}
