package app.callbacks;

import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Completion listener passed on by CropReviewInfoListener. It ignores the result it receives.
 */
public final class ReviewFlowNoOpListener implements OnCompleteListener<Void> {
    @Override
    public final void onComplete(Task<Void> asyncResult) {
        int i = CropPhotoActivity.DEFAULT_VALUE;
    }
}
