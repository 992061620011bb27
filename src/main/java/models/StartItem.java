package models;

/**
 * One entry of the start screen's more-apps list.
 */
public class StartItem {
    public String name;
    public String link;
    public String imageUrl;

    public StartItem() {
    }
}
