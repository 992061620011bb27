package app.callbacks;

import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;

/**
 * Completion listener passed on by CropResultListener. It ignores the result it receives.
 */
public final class CropPhotoNoOpListener implements k6.a_2 {
    @Override
    public final void a(k6.p_2 asyncResult) {
        int i = CropPhotoActivity.DEFAULT_MODE;
    }
}
