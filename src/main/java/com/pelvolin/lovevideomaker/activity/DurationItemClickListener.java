/*
 * Handles a tap on one item of VideoPhotoActivity's duration list. It stores that item's seconds
 * as the display time per photo, in both the activity and the app object, redraws the list and
 * resumes preview playback through the activity's playbackController.
 */
package com.pelvolin.lovevideomaker.activity;

import android.view.View;

public final class DurationItemClickListener implements View.OnClickListener {
    public final float seconds;
    public final VideoPhotoActivity.DurationAdapter durationAdapter;

    @Override
    public final void onClick(View view) {
        VideoPhotoActivity.DurationAdapter adapter = this.durationAdapter;
        VideoPhotoActivity videoPhotoActivity = adapter.activity;
        // The chained assignment keeps secondsPerFrame and app.imageDuration equal. Tapping the
        // 2.0 item sets both to 2.0, then playback resumes.
        float duration = videoPhotoActivity.secondsPerFrame = this.seconds;
        videoPhotoActivity.app.imageDuration = duration;
        adapter.notifyDataSetChanged();
        this.durationAdapter.activity.playbackController.resumePlayback();
    }

    /**
     * Each row gets its own instance, bound to the seconds value of that row.
     */
    public DurationItemClickListener(VideoPhotoActivity.DurationAdapter durationAdapter, float seconds) {
        this.durationAdapter = durationAdapter;
        this.seconds = seconds;
    }
}
