/*
 * Turns on looping when a player is prepared and stores it in VideoEffectActivity.sharedPlayer.
 */
package com.pelvolin.lovevideomaker.activity;

import android.media.MediaPlayer;

public final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        VideoEffectActivity.sharedPlayer = mp;
    }
}
