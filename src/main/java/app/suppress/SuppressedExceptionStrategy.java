/*
 * Records one throwable as suppressed by another: Throwable.addSuppressed is used unless the
 * platform reports an SDK level below 19, where the q7.a_2 superclass method is called instead.
 * SdkIntHolder reads Build.VERSION.SDK_INT by reflection once, when the class initializes, so no
 * direct reference to android.os.Build is needed. An absent, non-Integer or non-positive value
 * leaves sdkInt null, which counts as API 19 or newer.
 */
package app.suppress;

import java.lang.reflect.Field;

import v7.d_2;

public class SuppressedExceptionStrategy extends q7.a_2 {
    @Override
    public final void a(Throwable cause, Throwable exception) {
        d_2.f("cause", cause);
        d_2.f("exception", exception);
        // Throwable.addSuppressed exists on Android from API 19, so only a known level below 19
        // takes the fallback.
        boolean isSdkIntAtLeast19 = true;
        if (SdkIntHolder.sdkInt != null && SdkIntHolder.sdkInt.intValue() < 19) {
            isSdkIntAtLeast19 = false;
        }

        if (isSdkIntAtLeast19) {
            cause.addSuppressed(exception);
        } else {
            super.a(cause, exception);
        }
    }

    public static final class SdkIntHolder {
        // Build.VERSION.SDK_INT read reflectively; null when unavailable or not positive
        public static final Integer sdkInt;

        static {
            Integer sdk = null;
            try {
                Class<?> buildClass = Class.forName("android.os.Build$VERSION");
                Field field = buildClass.getField("SDK_INT");
                Object fieldValue = field.get(null);
                if (fieldValue instanceof Integer) {
                    sdk = (Integer) fieldValue;
                }
            } catch (Throwable ignored) {}
            sdkInt = (sdk != null && sdk > 0) ? sdk : null;
        }
    }
}
