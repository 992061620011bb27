/* Stand-in for the runtime-permission library com.nabinbhandari.android.permissions, which the registry does not serve: a small working replacement. */
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/** Told whether the asked permissions were granted. */
public abstract class PermissionHandler {
    public abstract void onGranted();

    /** Some permissions were refused; the default does nothing. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
