package app.callbacks;

import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Completion listener passed on by CropResultListener. It ignores the result it receives.
 */
public final class CropPhotoNoOpListener implements OnCompleteListener<Void> {
    @Override
    public final void onComplete(Task<Void> asyncResult) {
        int i = CropPhotoActivity.DEFAULT_VALUE;
    }
}
