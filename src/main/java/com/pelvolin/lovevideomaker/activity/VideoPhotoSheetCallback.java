/*
 * Bottom-sheet callback for VideoPhotoActivity in which only the change to the expanded state does
 * anything, pausing the shared playback controller. Collapsing, hiding or dragging the sheet
 * leaves playback as it is, and nothing here resumes it.
 */
package com.pelvolin.lovevideomaker.activity;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class VideoPhotoSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final VideoPhotoActivity activity;

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        // Expanding the sheet pauses playback, unless it is already paused.
        if (newState == BottomSheetBehavior.STATE_EXPANDED && !this.activity.playbackController.isPaused) {
            this.activity.playbackController.pausePlayback();
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }

    public VideoPhotoSheetCallback(VideoPhotoActivity activity) {
        this.activity = activity;
    }
}
