package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelvolin.lovevideomaker.R;

/**
 * Full-screen ads between screens, and the ad flags the start-screen server sends.
 */
public class AdConfig {
    /** The server's flags, compared with "true"; never null. */
    public static String adsEnabled = "false";
    public static String isService = "false";
    public static String isStart = "false";
    public static boolean initialized;

    private static AdConfig instance;

    private Context context;
    private InterstitialAd interstitialAd;

    /** Told when the ad is done (closed, failed to show, or there was none). */
    public interface AdCallback {
        void onAdComplete();
    }

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /** Starts loading the first interstitial. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        loadInterstitial();
    }

    private void loadInterstitial() {
        if (context == null) {
            return;
        }
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_ad), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the loaded interstitial and calls back when it closes or fails to show; with none
     * loaded the callback runs at once. Then the next one is loaded.
     */
    public void showAd(Activity activity, final AdCallback callback) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            callback.onAdComplete();
            loadInterstitial();
            return;
        }
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdComplete();
                loadInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onAdComplete();
                loadInterstitial();
            }
        });
        ad.show(activity);
    }
}
