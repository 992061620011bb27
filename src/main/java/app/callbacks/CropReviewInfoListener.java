/*
 * Receives the result of a review-info request for the crop screen. When the request succeeded, it
 * starts the review flow through the activity's reviewManager with the returned ReviewInfo, and
 * hands the flow's own completion to a listener that ignores it.
 */
package app.callbacks;

import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class CropReviewInfoListener implements OnCompleteListener<ReviewInfo> {
    public final CropPhotoActivity cropActivity;

    public CropReviewInfoListener(CropPhotoActivity cropPhotoActivity) {
        cropActivity = cropPhotoActivity;
    }

    /**
     * Acts only when isSuccessful() returns true. Taking getResult() as ReviewInfo throws
     * ClassCastException if it yields anything else.
     */
    @Override
    public final void onComplete(Task<ReviewInfo> asyncResult) {
        CropPhotoActivity activity = cropActivity;

        if (asyncResult.isSuccessful()) {
            ReviewInfo result = asyncResult.getResult();
            // The ReviewInfo goes to launchReviewFlow unchanged, and nothing waits on the flow's
            // outcome.
            activity.reviewManager.launchReviewFlow(activity, result).addOnCompleteListener(new ReviewFlowNoOpListener());
        }
    }
}
