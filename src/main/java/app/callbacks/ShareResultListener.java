package app.callbacks;

import com.pelvolin.lovevideomaker.activity.ShareVideoActivity;

import listeners.ShareResultCallback;

public final class ShareResultListener implements k6.a_2 {
    public final ShareVideoActivity shareActivity;

    public ShareResultListener(ShareVideoActivity activity) {
        this.shareActivity = activity;
    }

    @Override
    public final void a(k6.p_2 asyncResult) {
        ShareVideoActivity activity = this.shareActivity;
        int i = ShareVideoActivity.DEFAULT_CODE;

        // Acts only when e() returns true. The cast throws ClassCastException if d() yields
        // anything but i6.a_2.
        if (asyncResult.e()) {
            Object obj = asyncResult.d();

            i6.a_2 result = (i6.a_2) obj;
            activity.adLoader.a(activity, result).b(new ShareResultCallback());
        }
    }
}
