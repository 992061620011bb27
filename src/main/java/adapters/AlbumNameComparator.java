/*
 * Orders album names alphabetically without regard to letter case, so "beach" sorts before
 * "Birthday".
 */
package adapters;

import java.util.Comparator;

public final class AlbumNameComparator implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareToIgnoreCase(rhs);
    }
}
