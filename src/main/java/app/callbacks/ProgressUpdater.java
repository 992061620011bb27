/*
 * Runnable that holds one encoding percent and, when run, writes it to the progress screen's text
 * and bar.
 */
package app.callbacks;

import com.pelvolin.lovevideomaker.activity.ProgressActivity;

public final class ProgressUpdater implements Runnable {
    public final ProgressActivity activity;
    public final int percent;

    public ProgressUpdater(ProgressActivity activity, int percent) {
        this.activity = activity;
        this.percent = percent;
    }

    @Override
    public final void run() {
        // Maps the encoding progress onto the 25..100 range of the bar
        int mapped = 25 + (int) ((this.percent * 75.0f) / 100.0f);

        // With percent 40, mapped is 25 + (int) 30.0 = 55, and the text reads "Creating Video
        // 55%". Percent 0 gives 25 and percent 100 gives 100.
        this.activity.progressText.setText(String.format("Creating Video %02d%%", mapped));
        this.activity.progressBar.setProgress(mapped);
    }
}
