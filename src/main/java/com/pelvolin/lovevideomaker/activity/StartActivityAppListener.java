package com.pelvolin.lovevideomaker.activity;

import adapters.AppMoreAdapter;

/**
 * Callback of the start screen's more-apps list. AppMoreClickListener reads its activity to open
 * the tapped app's link.
 */
public final class StartActivityAppListener implements AppMoreAdapter.AppMoreCallback {
    public final StartActivity activity;

    public StartActivityAppListener(StartActivity activity) {
        this.activity = activity;
    }
}
