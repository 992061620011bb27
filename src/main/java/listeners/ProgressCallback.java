package listeners;

/**
 * The screen that shows the video-creation progress (MyApplication.currentActivity).
 */
public interface ProgressCallback {
    void showSavedState();
}
