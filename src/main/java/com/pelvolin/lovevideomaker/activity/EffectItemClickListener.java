package com.pelvolin.lovevideomaker.activity;

import android.view.View;

public final class EffectItemClickListener implements View.OnClickListener {
    public final float scale;
    public final VideoPhotoActivity.DurationAdapter holder;

    @Override
    public final void onClick(View view) {
        VideoPhotoActivity.DurationAdapter adapter = this.holder;
        VideoPhotoActivity videoPhotoActivity = adapter.activity;
        // The chained assignment keeps secondsPerFrame and app.imageDuration equal. Tapping the
        // 2.0 item sets both to 2.0, then playback resumes.
        float duration = videoPhotoActivity.secondsPerFrame = this.scale;
        videoPhotoActivity.app.imageDuration = duration;
        adapter.notifyDataSetChanged();
        this.holder.activity.playbackController.resumePlayback();
    }

    public EffectItemClickListener(VideoPhotoActivity.DurationAdapter holder, float scale) {
        this.holder = holder;
        this.scale = scale;
    }
}
