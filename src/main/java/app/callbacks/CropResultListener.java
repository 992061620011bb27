package app.callbacks;

import com.pelvolin.lovevideomaker.activity.CropPhotoActivity;

public final class CropResultListener implements k6.a_2 {
    public final CropPhotoActivity cropActivity;

    public CropResultListener(CropPhotoActivity cropPhotoActivity) {
        cropActivity = cropPhotoActivity;
    }

    /**
     * Acts only when e() returns true. The cast throws ClassCastException if d() yields anything
     * but i6.a_2.
     */
    @Override
    public final void a(k6.p_2 asyncResult) {
        CropPhotoActivity activity = cropActivity;
        int i = CropPhotoActivity.DEFAULT_MODE;

        if (asyncResult.e()) {
            Object obj = asyncResult.d();

            i6.a_2 result = (i6.a_2) obj;
            activity.adLoader.a(activity, result).b(new CropPhotoNoOpListener());
        }
    }
}
