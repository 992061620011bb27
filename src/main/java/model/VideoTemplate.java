package model;

/**
 * A downloadable effect template: name, thumbnail URL, zip URL and the zip's size in bytes.
 */
public class VideoTemplate {
    public String name;
    public String thumbnail;
    public String url;
    public int totalLength;

    public VideoTemplate(String name, String thumbnail, String url, int totalLength) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.url = url;
        this.totalLength = totalLength;
    }
}
