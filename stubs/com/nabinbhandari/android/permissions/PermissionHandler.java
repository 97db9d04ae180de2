// Stand-in for the permissions helper library's PermissionHandler.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    /** Called with the permissions the user refused; does nothing by default. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
