package app.oblanex;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFilenameFilter implements FilenameFilter {
    public final String prefix;

    public ApkFilenameFilter(String str) {
        this.prefix = str;
    }

    @Override
    public final boolean accept(File file, String str) {
        // String.valueOf turns a null prefix into "null".
        return str.startsWith(String.valueOf(prefix).concat("-")) && str.endsWith(".apk");
    }
}
