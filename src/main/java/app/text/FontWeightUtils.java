/*
 * Shifts a typeface's weight by the system font weight adjustment on API 31 and later, and returns
 * null when there is no typeface or no adjustment, so callers keep their own.
 */
package app.text;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import f.a_2;

public final class FontWeightUtils {
    public static Typeface applyWeightAdjustment(Configuration configuration, Typeface typeface) {
        // Integer.MAX_VALUE is the platform's value for an undefined adjustment, and 0 means the
        // weight would not change.
        if (Build.VERSION.SDK_INT >= 31 &&  configuration.fontWeightAdjustment != Integer.MAX_VALUE &&  configuration.fontWeightAdjustment != 0) {
            if (typeface != null)
                return Typeface.create(typeface, a_2.c(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000),  typeface.isItalic());
        }
        return null;
    }
}
