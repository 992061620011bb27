/*
 * Writes the selected range of the trim activity's decoded sound to path on a background thread
 * and reports back through the activity's handler. On success the new file is stored in
 * MyApplication as custom music with the given duration, and the activity returns RESULT_OK with
 * result=true and finishes. On failure an alert is posted, with its own message when the device is
 * out of space.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.MusicTrimActivity;
import com.pelvolin.lovevideomaker.utils.MyApplication;

import java.io.File;

import audio.SoundFile;
import models.AudioTrack;

public final class TrimWriteThread extends Thread {
    public final MusicTrimActivity activity;

    public final int endOffset;

    public final String path;

    public final int resultDuration;

    public final int startOffset;

    public TrimWriteThread(MusicTrimActivity activity, String path, int startOffset, int endOffset, int resultDuration) {
        super();
        this.activity = activity;
        this.path = path;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.resultDuration = resultDuration;
    }

    @Override
    public final void run() {
        File file = new File(this.path);
        try {
            // writeFile takes a start and a length, so the length is end minus start; offsets 100
            // and 400 write 300 units.
            activity.soundFile.writeFile(file, this.startOffset, this.endOffset - this.startOffset);
            // The written file is opened again with a listener that never cancels. The result is
            // not kept, but any exception thrown here takes the write-error path.
            SoundFile.create(this.path, new NoCancelCallback());
            this.activity.handler.post(
                    new Runnable() {
                        @Override
                        public final void run() {
                            TrimWriteThread thread = TrimWriteThread.this;
                            Activity activity = thread.activity;
                            String path = thread.path;
                            int resultDuration = thread.resultDuration;
                            // Other screens read the chosen track from MyApplication.audioTrack;
                            // PhotoEffectRenderCallback, for instance, reads its path.
                            AudioTrack track = new AudioTrack();
                            track.path = path;
                            track.duration = resultDuration;
                            MyApplication application = MyApplication.instance;
                            application.isCustomMusic = true;
                            application.audioTrack = track;
                            Intent intent = new Intent();
                            intent.putExtra("result", true);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }
            );
        } catch (Exception e) {
            CharSequence text;
            Exception cause;
            // Matched on the exact message text. For out-of-space errors the alert gets no
            // exception, only the message.
            if ("No space left on device".equals(e.getMessage())) {
                text = activity.getResources().getText(R.string.no_space_error);
                cause = null;
            } else {
                text = activity.getResources().getText(R.string.write_error);
                cause = e;
            }
            this.activity.handler.post(
                    new Runnable() {
                        @Override
                        public final void run() {
                            TrimWriteThread.this.activity.showFinalAlert(cause, text);
                        }
                    }
            );
        }
    }
}
