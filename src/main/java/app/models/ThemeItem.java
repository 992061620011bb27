package app.models;

/**
 * An extracted effect theme: folder name, thumbnail path and folder path.
 */
public class ThemeItem {
    public String name;
    public String thumbPath;
    public String path;

    public ThemeItem(String name, String thumbPath, String path) {
        this.name = name;
        this.thumbPath = thumbPath;
        this.path = path;
    }
}
