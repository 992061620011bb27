/*
 * Accepts only files whose names start with the prefix plus a hyphen and end in ".apk", e.g.
 * prefix "base" accepts "base-x.apk".
 */
package app.oblanex;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFilenameFilter implements FilenameFilter {
    public final String prefix;

    public ApkFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(String.valueOf(prefix).concat("-")) && name.endsWith(".apk");
    }
}
