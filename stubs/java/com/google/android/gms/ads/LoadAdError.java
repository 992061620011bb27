/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which the registry does not serve: no ad ever loads. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error every load reports here: no ad to show (code 3, as the SDK's ERROR_CODE_NO_FILL). */
    static LoadAdError noFill() {
        return new LoadAdError(3, "No ad (stand-in)");
    }
}
