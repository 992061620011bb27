/*
 * Works like the crop screen's review listener, but for the share screen. On a successful
 * review-info task it launches the review flow from the activity's reviewManager and passes the
 * flow's completion to ReviewFlowNoOpListener.
 */
package app.callbacks;

import com.pelvolin.lovevideomaker.activity.ShareVideoActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ShareReviewInfoListener implements OnCompleteListener<ReviewInfo> {
    public final ShareVideoActivity shareActivity;

    public ShareReviewInfoListener(ShareVideoActivity activity) {
        this.shareActivity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> asyncResult) {
        ShareVideoActivity activity = this.shareActivity;

        // Acts only when the request succeeded.
        if (asyncResult.isSuccessful()) {
            ReviewInfo result = asyncResult.getResult();
            // The flow's result is not checked, because ReviewFlowNoOpListener discards it.
            activity.reviewManager.launchReviewFlow(activity, result).addOnCompleteListener(new ReviewFlowNoOpListener());
        }
    }
}
