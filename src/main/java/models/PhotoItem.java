package models;

/**
 * One photo of the device's media store: its file path, the album (bucket) it belongs to and how
 * many times it is in the current selection.
 */
public class PhotoItem {
    public String path;
    public String name;
    public int selectCount;

    public PhotoItem() {
    }
}
