package models;

/**
 * The chosen music: file path and duration in milliseconds.
 */
public class AudioTrack {
    public String path;
    public int duration;

    public AudioTrack() {
    }
}
