/*
 * Once the effect video is prepared, publishes the player in a static field, mutes both channels
 * and rewinds the video view to the start.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.pelvolin.lovevideomaker.activity.VideoEffectActivity;

public final class VideoEffectPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoEffectActivity activity;

    public VideoEffectPreparedListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        VideoEffectActivity.sharedPlayer = mediaPlayer;
        mediaPlayer.setVolume(0F, 0F);
        activity.videoView.seekTo(0);
    }
}
