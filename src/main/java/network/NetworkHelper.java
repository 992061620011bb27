package network;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkHelper {
    /** True when the device has an active network. */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null;
    }
}
