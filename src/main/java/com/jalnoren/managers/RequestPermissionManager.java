/*
 * Asks at run time, in one batch under a fixed request code, for the manifest permissions that
 * PermissionUtil reports as not held.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalnoren.utils.permissionsutils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionManager {
    /**
     * The code the activity's onRequestPermissionsResult receives for this batch.
     */
    private static final int REQUEST_CODE = 7008;

    /**
     * Asks for every permission of the manifest that the app does not hold yet.
     */
    public static void requestPermissions(Activity activity) {
        // Runtime permission requests exist only from Android 6.0 (API 23); below that, nothing is
        // asked.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        try {
            // If the package cannot be looked up, the trace is printed and the list stays empty,
            // so no request is made.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (!PermissionUtil.hasPermission(permission)) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A request is made only when at least one permission is still missing.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
