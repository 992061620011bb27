/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which the registry does not serve: no ad ever loads. */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/** The AdMob network adapter; only its class is named, for network extras. */
public final class AdMobAdapter implements MediationExtrasReceiver {
}
