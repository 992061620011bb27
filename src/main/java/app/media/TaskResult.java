package app.media;

/**
 * Result of a background save: the exception that stopped it, or null.
 */
public class TaskResult {
    public Exception error;

    public TaskResult() {
    }
}
