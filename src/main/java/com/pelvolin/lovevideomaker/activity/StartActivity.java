/*
 * Home screen of the app: it offers photo and video entry points, the saved-video list,
 * favourites, share, rate and seventeen greeting-category tiles, each tile opening ShayariActivity
 * with a title and colour. If a video or image creation service is already running, onCreate hands
 * off to ProgressActivity and finishes before any view is built. A picked video travels from
 * onActivityResult through the resultIntent field and a delayed message to the messenger's
 * callback, which resolves a file path and opens VideoEffectActivity. onPause records whether that
 * messenger still has work, and onResume uses the record to decide whether to resume it. onResume
 * also empties temp video files and resets the shared selection, theme and list state held in
 * MyApplication, so each return here starts a fresh project.
 */
package com.pelvolin.lovevideomaker.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.favourite.FavoriteActivity;
import com.pelvolin.lovevideomaker.service.CreateVideoService;
import com.pelvolin.lovevideomaker.service.ImageCreatorService;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import app.media.StoragePaths;
import app.media.UriPathUtils;
import app.callbacks.StartBannerAdListener;
import app.callbacks.StartDataResponseListener;
import app.callbacks.StartErrorListener;
import app.callbacks.StartNativeAdListener;
import app.callbacks.StartParamsRequest;
import adapters.AppMoreAdapter;

import messaging.ActivityMessenger;
import models.StartItem;
import ads.AdConfig;
import themes.Theme;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class StartActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Static, so it outlives this activity within the process. onCreate sends the network request
     * only while the list is empty, and otherwise reuses the stored items.
     */
    public static ArrayList<StartItem> adItems = new ArrayList<StartItem>();

    /**
     * Set to false just before the video chooser is launched.
     */
    public static Boolean pickingVideo = false;

    /**
     * Written by CreateVideoService when a video is done; nothing reads it.
     */
    public static Boolean videoCreated = false;

    /**
     * Only a default. onCreate replaces it according to the SDK level before any click handler can
     * read it, and the handlers read the field when clicked.
     */
    public String[] permissions = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    public RecyclerView adsRecycler;
    public AppMoreAdapter adAdapter;
    public ProgressDialog progressDialog;

    /**
     * Holds the data Intent from the video chooser between onActivityResult and the delayed
     * message that the messenger's callback handles.
     */
    public Intent resultIntent;

    /** The ad-list fetch's queue, stopped with this screen. */
    public RequestQueue queue;

    /**
     * The callback acts only on RESULT_OK, the value that onActivityResult posts. It turns the
     * stored Intent's URI into a file path. A null path ends the callback without navigating, and
     * a URISyntaxException is only logged. It returns false on every path.
     */
    public ActivityMessenger messenger=new ActivityMessenger(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what==Activity.RESULT_OK) {
                try {
                    String path = UriPathUtils.getFilePath(StartActivity.this, resultIntent.getData());
                    if (path == null) return false;
                    // This local Intent shadows the resultIntent field, but the field's URI has
                    // already been read on the line above.
                    Intent resultIntent = new Intent(StartActivity.this, VideoEffectActivity.class);
                    resultIntent.putExtra("path", path);
                    startActivity(resultIntent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    });
    /**
     * Written in onPause and read in onResume.
     */
    public boolean needsRestart=false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results are ignored. 444 is the request code that the video tile
        // passes to startActivityForResult.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 444:
                    resultIntent=data;
                    // The data is kept in a field so the callback can read it when the message
                    // arrives 500 ms later.
                    messenger.handler.sendEmptyMessageDelayed(Activity.RESULT_OK, 500L);
                    break;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If either service is running, this screen is replaced by ProgressActivity with
        // VideoMaker set to true and no transition animation. The early return skips
        // setContentView and all listeners. onDestroy still runs, so it finds queue and nativeAd
        // null, which its null checks allow.
        boolean videoService=MyApplication.isServiceRunning(this, CreateVideoService.class);
        boolean imageProgress=MyApplication.isServiceRunning(this,ImageCreatorService.class);
        if(videoService||imageProgress){
            Intent intent=new Intent(this, ProgressActivity.class);
            intent.putExtra("VideoMaker",true);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        setContentView(R.layout.activity_start);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        try {
            // Removes only the direct children of the .SelectedImage cache folder, unlike
            // deleteRecursively. A storage exception is logged so the rest of onCreate still runs.
            File tempFile = new File(StoragePaths.cacheAppDir, ".SelectedImage");
            if (tempFile.exists()) {
                File[] files = tempFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // From API 33 (TIRAMISU), reading media needs the per-type image, video and audio
        // permissions. Older levels get the broad read and write external storage pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions =new String[]{
                    READ_MEDIA_IMAGES,
                    READ_MEDIA_VIDEO,
                    READ_MEDIA_AUDIO
                };

        } else {
            permissions =new String[]{
                    READ_EXTERNAL_STORAGE,
                    WRITE_EXTERNAL_STORAGE,
            };

        }
        singleImageLayout = findViewById(R.id.dSingleImage);
        shareView = findViewById(R.id.dShare);
        rateView = findViewById(R.id.dRate);
        photoVideoLayout = findViewById(R.id.dPhotoVideo);
        // Both photo entry points reach openPhotoSelect after permissions are granted. They differ
        // only in useSingleImage: false here and true for photoVideoLayout.
        singleImageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Null rationale and options are passed. onGranted runs only once every permission
                // in the array is granted, and any denial shows a toast instead.
                Permissions.check(StartActivity.this,permissions,null,null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        useSingleImage = false;
                        openPhotoSelect(StartActivity.this);
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(context, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        photoVideoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Permissions.check(StartActivity.this,permissions,null,null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        useSingleImage = true;
                        openPhotoSelect(StartActivity.this);
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(context, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        LinearLayout videoLayout = findViewById(R.id.dSelectVideo);
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Permissions.check(StartActivity.this,permissions,null,null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // The chooser is started with request code 444, the only code that
                        // onActivityResult handles. The chosen video then goes through the
                        // delayed-message path.
                        pickingVideo = false;
                            Intent intent = new Intent();
                            intent.setType("video/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);

                        Intent chooser = Intent.createChooser(intent, "Select Video");
                        startActivityForResult(chooser, 444);
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(context, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        LinearLayout creations = findViewById(R.id.dCreation);
        creations.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Permissions.check(StartActivity.this,permissions,null,null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                            // Opens the saved-video screen only after the same permission check as
                            // the other media entries.
                            startActivity(new Intent(StartActivity.this, SavedVideoActivity.class));
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        Toast.makeText(context, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // These seventeen tiles share this activity's onClick, where each view id picks one index
        // into wishTitles and colorIds.
        romanticView = findViewById(R.id.dRomantic);
        romanticView.setOnClickListener(this);

        funnyView = findViewById(R.id.dFunny);
        funnyView.setOnClickListener(this);

        girlfriendView = findViewById(R.id.dGirlfriend);
        girlfriendView.setOnClickListener(this);

        boyfriendView = findViewById(R.id.dBoyfriend);
        boyfriendView.setOnClickListener(this);

        husbandView = findViewById(R.id.dHusband);
        husbandView.setOnClickListener(this);

        wifeView = findViewById(R.id.dWife);
        wifeView.setOnClickListener(this);

        missYouView = findViewById(R.id.dMissYou);
        missYouView.setOnClickListener(this);

        morningView = findViewById(R.id.dMorning);
        morningView.setOnClickListener(this);

        nightView = findViewById(R.id.dNight);
        nightView.setOnClickListener(this);

        roseDayView = findViewById(R.id.dRoseDay);
        roseDayView.setOnClickListener(this);

        proposeDayView = findViewById(R.id.dProposeDay);
        proposeDayView.setOnClickListener(this);

        chocolateDayView = findViewById(R.id.dChocolateDay);
        chocolateDayView.setOnClickListener(this);

        teddyDayView = findViewById(R.id.dTeddyDay);
        teddyDayView.setOnClickListener(this);

        promiseDayView = findViewById(R.id.dPromiseDay);
        promiseDayView.setOnClickListener(this);

        kissDayView = findViewById(R.id.dKissDay);
        kissDayView.setOnClickListener(this);

        hugDayView = findViewById(R.id.dHugDay);
        hugDayView.setOnClickListener(this);

        valentineDayView = findViewById(R.id.dValentineDay);
        valentineDayView.setOnClickListener(this);

        favouriteView = findViewById(R.id.dFavouriteSMS);

        favouriteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // FavoriteActivity is started only from onAdComplete, so the screen opens after the
                // ad callback fires.
                AdConfig.getInstance().showAd(StartActivity.this, new AdConfig.AdCallback() {
                    @Override
                    public void onAdComplete() {
                        Intent i = new Intent(StartActivity.this, FavoriteActivity.class);
                        startActivity(i);
                    }
                });

            }
        });

        // Shares plain text made of the app name and a Play Store link built from the package
        // name. Any exception while sending shows a retry toast.
        shareView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + ":-\n" + "Create your video with awesome effects from this Application. Please download via below link. "
                            + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error , Please try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rateView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens this package's store listing through a market: URI.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            }
        });

        // Removes leftover temp images from an earlier session. deleteRecursively also handles the
        // case where a path is a folder.
        File singleTempFile = new File(StoragePaths.cacheAppDir, "single_temp.png");
        File bitmapTempFile = new File(StoragePaths.cacheAppDir, "bitmap_temp.png");
        File overlayFile = new File(StoragePaths.cacheAppDir, "overlay.png");
        if (singleTempFile.exists()) {
            deleteRecursively(singleTempFile);
        }
        if (bitmapTempFile.exists()) {
            deleteRecursively(bitmapTempFile);
        }
        if (overlayFile.exists()) {
            deleteRecursively(overlayFile);
        }


        // The adapter is bound to the static adItems list, so later changes to that list show
        // after notifyDataSetChanged.
        adAdapter = new AppMoreAdapter(this, adItems, new StartActivityAppListener(this));


        adsRecycler = findViewById(R.id.recAds);
        // With HORIZONTAL orientation the span count of 2 means two rows that scroll sideways. For
        // example, six items fill three columns.
        adsRecycler.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false));
        adsRecycler.setFocusable(false);
        adsRecycler.setAdapter(adAdapter);
        // The request queue is created only in this branch, which is why onDestroy checks queue
        // for null before stopping it.
        if (adItems.size() == 0) {
            StartParamsRequest startParamsRequest = new StartParamsRequest(this,
                    new StartDataResponseListener(this), new StartErrorListener(this));
            queue = Volley.newRequestQueue(this);
            queue.add(startParamsRequest);
        } else {
            updateAdsVisibility();
            adAdapter.notifyDataSetChanged();
        }

        // The native ad unit id comes from string resources.
        String unitId = getString(R.string.admob_native_ad);

        // Builds the native ad loader: a loaded ad fills my_template, a failed load shows the
        // banner layout instead.
        AdLoader adLoader = new AdLoader.Builder(this, unitId)
                .forNativeAd(new StartNativeAdListener(StartActivity.this))
                .withAdListener(new StartBannerAdListener(StartActivity.this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // A static flag limits AdConfig.init to once per process. It is set only after init
        // returns.
        if (!AdConfig.initialized) {
            AdConfig.getInstance().init(StartActivity.this);
            AdConfig.initialized = true;
        }

        // Takes focus away from the ad container and gives it to the banner layout.
        findViewById(R.id.linAds).setFocusable(false);
        findViewById(R.id.dBannerLayout).requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the negation of messenger.finished before pausing. onResume resumes the messenger
        // only when this is true.
        needsRestart=!messenger.finished;
        messenger.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Creates the .Tempvideos folder if it is missing, otherwise deletes its direct
            // children. If the path exists as a plain file, neither branch acts.
            File tempFile = new File(StoragePaths.cacheAppDir, ".Tempvideos");
            if (!tempFile.exists()) tempFile.mkdirs();
            else if (tempFile.isDirectory()) {
                String[] videos = tempFile.list();
                if (videos != null && videos.length > 0)
                    for (String videoName : videos) {
                        File file = new File(tempFile, videoName);
                        file.delete();
                    }
            }
            // Clears selection and cached item and video state in MyApplication, so a new project
            // does not inherit the last one's picks.
            MyApplication.instance.selectionActive = false;
            MyApplication.instance.selectedPath = null;
            MyApplication.cachedItems.clear();
            MyApplication.cachedVideos.clear();

            // Resets the current theme and then writes it to the "theme" preferences.
            // commit writes synchronously.
            MyApplication.instance.selectedTheme=Theme.Shine;
            String themeString = MyApplication.instance.selectedTheme.toString();
            Context context=MyApplication.instance.getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("current_theme", themeString);
            editor.commit();

            // frameList is cleared and then replaced with a new list. stickerList is only cleared
            // in place.
            MyApplication.instance.frameList.clear();
            MyApplication.instance.stickerList.clear();
            MyApplication.instance.frameList = new ArrayList<>();


            // Resumes the messenger only when it had not finished at the last onPause.
            if(needsRestart)messenger.resume();
        } catch (Exception e) {
            e.printStackTrace();       }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeAd.destroy() is called only when the field is set.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // queue stays null when adItems was already filled or when onCreate forwarded to
        // ProgressActivity.
        if (queue != null) {
            queue.stop();
        }
    }

    /**
     * Deletes depth first: children before their parent, because File.delete does not remove a
     * non-empty folder. For example, folder a holding file b deletes b, then a. Return values are
     * ignored. If listFiles returns null, the method still tries to delete the folder itself.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children)
                    deleteRecursively(child);
            }
        }

        file.delete();
    }

    public LinearLayout singleImageLayout, photoVideoLayout;
    public View romanticView, funnyView, girlfriendView, boyfriendView,
            husbandView, wifeView, missYouView, shareView, favouriteView,
            rateView, morningView, nightView, roseDayView, proposeDayView,
            chocolateDayView, teddyDayView, promiseDayView, kissDayView, hugDayView, valentineDayView;

    /**
     * Static and null until one of the photo tiles sets it.
     */
    public static Boolean useSingleImage;

    /**
     * Compares the string case-insensitively, so "TRUE" or "true" shows the ad row and any other
     * value hides it.
     */
    public void updateAdsVisibility() {
        if (AdConfig.adsEnabled.equalsIgnoreCase("true")) {
            findViewById(R.id.linAds).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linAds).setVisibility(View.GONE);
        }
    }

    /**
     * Static and given the activity. It clears MyApplication's selection state and leaves video
     * mode, then starts PhotoSelectActivity. reset() runs right after startActivity returns, which
     * is before the new screen is created on the main thread.
     */
    public static void openPhotoSelect(StartActivity activity) {
        MyApplication.videoMode = false;
        MyApplication.instance.selectionActive = false;
        MyApplication.instance.selectedPath = null;

        Intent choosePic = new Intent(activity, PhotoSelectActivity.class);
        activity.startActivity(choosePic);
        MyApplication.instance.reset();
    }

    /**
     * Built on the first back press and reused afterwards.
     */
    public Dialog exitDialog;

    @Override
    public void onBackPressed() {
        // On reuse only the cancelable flag is set again, because its views and listeners are
        // already attached.
        if(exitDialog!=null){
            exitDialog.setCancelable(true);
        }else {
            exitDialog = new Dialog(StartActivity.this, R.style.WideDialog);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setCancelable(true);
            exitDialog.setContentView(R.layout.dialog_exit);
            // The transparent window background lets only the dialog_exit layout's own drawing
            // show.
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            View exit = exitDialog.findViewById(R.id.dYes);
            exit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    // Closes this activity and the activities below it in the task that share its
                    // affinity.
                    finishAffinity();

                }
            });
            View no = exitDialog.findViewById(R.id.dNo);
            no.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            View rate = exitDialog.findViewById(R.id.dRate);
            rate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                }
            });
        }
       exitDialog.show();
    }

    /**
     * Colour resource ids, not resolved colours. onClick reads indexes 0 to 16, paired with the
     * same index in wishTitles.
     */
    public int[] colorIds = new int[]{R.color.color1, R.color.color2,
            R.color.color3, R.color.color4, R.color.color5, R.color.color6,
            R.color.color7, R.color.color8, R.color.color9, R.color.color10,
            R.color.color11, R.color.color12, R.color.color13,
            R.color.color14, R.color.color15, R.color.color16,
            R.color.color17, R.color.color18, R.color.color19,
            R.color.color20};

    /**
     * Seventeen titles in the same order as the tiles that onClick matches.
     */
    public static String[] wishTitles = new String[]{"Romantic Shayari",
            "Funny Love Shayari", "Girlfriend Love Shayari",
            "Boyfriend Love Shayari", "Husband Love Shayari",
            "Wife Love Shayari", "I Miss You Shayari",
            "Good Morning Shayari", "Good Night Shayari",
            "Rose Day Wishes", "Propose Day Wishes",
            "Chocolate Day Wishes", "Teddy Day Wishes",
            "Promise Day Wishes", "Kiss Day Wishes",
            "Hug Day Wishes", "Valentine Day Wishes"};

    /**
     * Sends the title and the colour resource id to ShayariActivity. For example, dFunny gives
     * index 1: "Funny Love Shayari" with R.color.color2. Any other view id returns without
     * starting anything.
     */
    public void onClick(View v) {
        Intent i = new Intent(StartActivity.this, ShayariActivity.class);
        switch (v.getId()) {
            case R.id.dRomantic:
                i.putExtra("titleWISH", wishTitles[0]);
                i.putExtra("colorID", colorIds[0]);
                break;

            case R.id.dFunny:
                i.putExtra("titleWISH", wishTitles[1]);
                i.putExtra("colorID", colorIds[1]);
                break;

            case R.id.dGirlfriend:
                i.putExtra("titleWISH", wishTitles[2]);
                i.putExtra("colorID", colorIds[2]);
                break;

            case R.id.dBoyfriend:
                i.putExtra("titleWISH", wishTitles[3]);
                i.putExtra("colorID", colorIds[3]);
                break;

            case R.id.dHusband:
                i.putExtra("titleWISH", wishTitles[4]);
                i.putExtra("colorID", colorIds[4]);
                break;

            case R.id.dWife:
                i.putExtra("titleWISH", wishTitles[5]);
                i.putExtra("colorID", colorIds[5]);
                break;

            case R.id.dMissYou:
                i.putExtra("titleWISH", wishTitles[6]);
                i.putExtra("colorID", colorIds[6]);
                break;

            case R.id.dMorning:
                i.putExtra("titleWISH", wishTitles[7]);
                i.putExtra("colorID", colorIds[7]);
                break;

            case R.id.dNight:
                i.putExtra("titleWISH", wishTitles[8]);
                i.putExtra("colorID", colorIds[8]);
                break;

            case R.id.dRoseDay:
                i.putExtra("titleWISH", wishTitles[9]);
                i.putExtra("colorID", colorIds[9]);
                break;

            case R.id.dProposeDay:
                i.putExtra("titleWISH", wishTitles[10]);
                i.putExtra("colorID", colorIds[10]);
                break;

            case R.id.dChocolateDay:
                i.putExtra("titleWISH", wishTitles[11]);
                i.putExtra("colorID", colorIds[11]);
                break;

            case R.id.dTeddyDay:
                i.putExtra("titleWISH", wishTitles[12]);
                i.putExtra("colorID", colorIds[12]);
                break;

            case R.id.dPromiseDay:
                i.putExtra("titleWISH", wishTitles[13]);
                i.putExtra("colorID", colorIds[13]);
                break;

            case R.id.dKissDay:
                i.putExtra("titleWISH", wishTitles[14]);
                i.putExtra("colorID", colorIds[14]);
                break;

            case R.id.dHugDay:
                i.putExtra("titleWISH", wishTitles[15]);
                i.putExtra("colorID", colorIds[15]);
                break;

            case R.id.dValentineDay:
                i.putExtra("titleWISH", wishTitles[16]);
                i.putExtra("colorID", colorIds[16]);
                break;

            default:
                return;
        }
        startActivity(i);
    }

    /**
     * Public so that code outside this class can store the loaded ad. This class reads it only in
     * onDestroy.
     */
    public NativeAd nativeAd;
}
