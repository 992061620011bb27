/*
 * Stores a prepared MediaPlayer's duration in the given AudioTrack, then stops and releases that
 * player, so each listener serves one player.
 */
package com.pelvolin.lovevideomaker.activity;

import android.media.MediaPlayer;

import models.AudioTrack;

public final class AudioDurationListener implements MediaPlayer.OnPreparedListener {
    public final AudioTrack track;

    public AudioDurationListener(AudioTrack track) {
        this.track = track;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        track.duration = mp.getDuration();
        mp.stop();
        mp.release();
    }

}
