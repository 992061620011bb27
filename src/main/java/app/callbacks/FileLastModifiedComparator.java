/*
 * Comparator for File objects used to sort a list of files by modification time.
 */
package app.callbacks;

import java.io.File;
import java.util.Comparator;

// Orders files newest first
public final class FileLastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // The arguments are swapped to get descending order. For example, first=100 and second=200
        // gives Long.compare(200, 100) = 1, so the newer file sorts first. Any element that is not
        // a File throws ClassCastException.
        return Long.compare(((File) second).lastModified(), ((File) first).lastModified());
    }
}
