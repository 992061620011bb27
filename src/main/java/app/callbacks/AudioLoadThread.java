/*
 * Decodes the trim activity's input file into a SoundFile on this background thread, then hands
 * every outcome to the UI thread through the activity's handler. Decoding progress goes to the
 * given listener. A null result posts an alert that names the file's extension. On success, if
 * keepGoing is still set, a posted runnable loads the waveform, resets selection and touch state,
 * and sets a default end point at 30 seconds, clipped to the waveform length. If keepGoing is
 * clear the activity finishes instead. Any exception posts a read-error alert.
 */
package app.callbacks;

import com.pelvolin.lovevideomaker.R;
import com.pelvolin.lovevideomaker.activity.MusicTrimActivity;
import com.pelvolin.lovevideomaker.musicdata.WaveformView;

import java.util.Locale;

import audio.SoundFile;

public final class AudioLoadThread extends Thread {
    public final MusicTrimActivity activity;

    /**
     * Given to SoundFile.create so decoding can report progress; the constructor accepts only a
     * ProgressUpdateCallback.
     */
    public final SoundFile.SoundFileProgressListener progressListener;

    public AudioLoadThread(MusicTrimActivity activity, ProgressUpdateCallback progressUpdateCallback) {
        super();
        this.activity = activity;
        this.progressListener = progressUpdateCallback;
    }

    @Override
    public final void run() {
        try {
            MusicTrimActivity musicTrim = this.activity;
            // The result is stored directly on the activity, and the null check below reads it
            // back from there.
            musicTrim.soundFile = SoundFile.create(musicTrim.inputFile.getAbsolutePath(), this.progressListener);
            if (this.activity.soundFile == null) {
                this.activity.progressDialog.dismiss();
                // Example: "Song.MP3" lowercases and splits on dots into ["song","mp3"], so the
                // message ends with "mp3". A name with no dot yields one part and the no-extension
                // message.
                String[] nameParts = this.activity.inputFile.getName().toLowerCase(Locale.ENGLISH).split("\\.");
                String message = nameParts.length < 2 ? this.activity.getResources().getString(R.string.no_extension_error) : this.activity.getResources().getString(R.string.bad_extension_error) + " " + nameParts[nameParts.length - 1];
                this.activity.handler.post(
                        new Runnable() {
                            @Override
                            public final void run() {
                                MusicTrimActivity musicTrim = AudioLoadThread.this.activity;
                                musicTrim.showFinalAlert(new Exception(), message);
                            }
                        }
                );
                // Returning here skips the waveform setup, so the waveform is loaded only from a
                // non-null SoundFile.
                return;
            }
            this.activity.progressDialog.dismiss();
            MusicTrimActivity activity = this.activity;
            // keepGoing is cleared by CancelFlagListener when the progress dialog is cancelled, so
            // a cancelled load closes the screen instead of showing it.
            if (activity.keepGoing) {
                activity.handler.post(
                        new Runnable() {
                            @Override
                            public final void run() {
                                MusicTrimActivity musicTrim = AudioLoadThread.this.activity;
                                musicTrim.waveformView.setSoundFile(musicTrim.soundFile);
                                WaveformView waveformView = musicTrim.waveformView;
                                float density = musicTrim.density;
                                waveformView.cachedLevels = null;
                                waveformView.density = density;
                                // Text size scales with screen density; at density 2.0 it is 24.
                                waveformView.textPaint.setTextSize((int) (12.0f * density));
                                waveformView.invalidate();
                                // The waveform length at the current zoom level becomes the upper
                                // bound for positions.
                                musicTrim.maxPos = waveformView.levelLengths[waveformView.zoomLevel];
                                // Selection and drag state are reset so nothing from an earlier
                                // file carries over.
                                musicTrim.startPos = -1;
                                musicTrim.endPos = -1;
                                musicTrim.isDragging = false;
                                musicTrim.touchStartX = 0;
                                musicTrim.touchStartOffset = 0;
                                musicTrim.touchMode = 0;
                                musicTrim.startPixels = waveformView.secondsToPixels(0.0d);
                                // Example: if 30 seconds maps to 900 pixels but the whole file is
                                // 600 pixels long, defaultEndPixels is clipped to 600.
                                int endPixels = waveformView.secondsToPixels(30.0d);
                                musicTrim.defaultEndPixels = endPixels;
                                int maxPos = musicTrim.maxPos;
                                if (endPixels > maxPos) {
                                    musicTrim.defaultEndPixels = maxPos;
                                }
                                musicTrim.updateLayout(musicTrim.maxPos);
                                musicTrim.updateTime();
                            }
                        }
                );
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            this.activity.progressDialog.dismiss();
            e.printStackTrace();
            this.activity.handler.post(
                    new Runnable() {
                        @Override
                        public final void run() {
                            AudioLoadThread.this.activity.showFinalAlert(e, AudioLoadThread.this.activity.getResources().getText(R.string.read_error));
                        }
                    }
            );
        }
    }
}
