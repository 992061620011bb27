package ads;

import android.graphics.drawable.ColorDrawable;

/**
 * Look of the native-ad template; only the background is set (to null = the layout's own).
 */
public class NativeAdStyles {
    public ColorDrawable backgroundColor;

    public NativeAdStyles() {
    }
}
