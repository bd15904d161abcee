package com.jalnoren.utils.permissionsutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalnoren.app.App;
import com.jalnoren.utils.IntentActionUtil;

public class PermissionUtil {
    /**
     * Whether the app holds the permission; before Android M every manifest permission is held.
     */
    public static boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || App.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the app's page in the system settings, where its permissions are switched.
     */
    public static void jumpToPermissionPage() {
        Activity activity = App.get().getCurAct();
        if (activity != null) {
            activity.startActivity(IntentActionUtil.getAppSettingIntent());
        } else {
            App.get().startActivity(IntentActionUtil.getAppSettingIntent());
        }
    }
}
