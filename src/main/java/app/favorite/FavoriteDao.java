/*
 * Data-access contract for favorite_table rows, keyed by the string id column.
 */
package app.favorite;

import java.util.ArrayList;

public interface FavoriteDao {
    boolean exists(String id);

    void delete(String id);

    ArrayList getAll();

    void insert(FavoriteEntity favorite);
}
