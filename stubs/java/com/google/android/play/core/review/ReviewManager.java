/* Stand-in for Play Core in-app review (com.google.android.play.core.review / .tasks), which the registry does not serve: no review dialog is shown. */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
