/*
 * Application subclass that adds only a constant flag of zero.
 */
package app.media;

import android.app.Application;

public final class MediaApplication extends Application {
    public static final int defaultFlag = 0;
}
