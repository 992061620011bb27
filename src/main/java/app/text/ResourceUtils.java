/*
 * Reads color state lists and drawables from styled attributes. Each reader first resolves the
 * attribute's resource id through a loader and falls back to the array's own lookup when there is
 * no id or the loader returns null. One color method takes a framework TypedArray and the other a
 * u1_2 array and follows the same steps. isLargeFontScale reports whether the font scale is at
 * least 1.3.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import e0.b_2;

import h.a_2;

import m.u1_2;

public final class ResourceUtils {

    public static ColorStateList getColorStateList(Context context, TypedArray array, int index) {
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            // An id of 0 means the attribute holds an inline value rather than a reference, so the
            // array's own lookup handles it.
            if (resourceId != 0) {
                ColorStateList colorList = b_2.c(context, resourceId);
                if (colorList != null)
                    return colorList;
            }
        }
        return array.getColorStateList(index);
    }

    public static ColorStateList getCompatColorStateList(Context context, u1_2 array, int index) {
        if (array.l(index)) {
            int resourceId = array.i(index, 0);
            if (resourceId != 0) {
                ColorStateList colorList = b_2.c(context, resourceId);
                if (colorList != null)
                    return colorList;
            }
        }
        return array.b(index);
    }

    public static Drawable getDrawable(Context context, TypedArray array, int index) {
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = a_2.a(context, resourceId);
                if (drawable != null)
                    return drawable;
            }
        }
        return array.getDrawable(index);
    }

    public static boolean isLargeFontScale(Context context) {
        // A font scale of 1.3 counts as large, while 1.15 does not.
        return (context.getResources().getConfiguration()).fontScale >= 1.3f;
    }
}
