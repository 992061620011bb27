/* Stand-in for the progress listener of the FFmpeg wrapper library that ships Jni.FFmpegCmd, which the registry does not serve. */
package render;

/** Told how an FFmpegCmd.exec run goes; called on the run's own thread. */
public interface FFmpegProgressListener {
    void onSuccess();

    void onFailure();

    /** Progress in percent of the duration given to the FFmpegCmd constructor. */
    void onProgress(float progress);
}
