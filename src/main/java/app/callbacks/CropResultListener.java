package app.callbacks;

import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class CropResultListener implements OnCompleteListener<ReviewInfo> {
    public final CropPhotoActivity cropActivity;

    public CropResultListener(CropPhotoActivity cropPhotoActivity) {
        cropActivity = cropPhotoActivity;
    }

    /**
     * Acts only when isSuccessful() returns true. The cast throws ClassCastException if getResult()
     * yields anything but ReviewInfo.
     */
    @Override
    public final void onComplete(Task<ReviewInfo> asyncResult) {
        CropPhotoActivity activity = cropActivity;
        int i = CropPhotoActivity.DEFAULT_VALUE;

        if (asyncResult.isSuccessful()) {
            Object obj = asyncResult.getResult();

            ReviewInfo result = (ReviewInfo) obj;
            activity.reviewManager.launchReviewFlow(activity, result).addOnCompleteListener(new CropPhotoNoOpListener());
        }
    }
}
