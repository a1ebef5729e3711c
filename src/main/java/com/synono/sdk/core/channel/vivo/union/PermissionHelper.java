/*
 * Works out which of the given permissions the context lacks. When the context allows it, it asks
 * the activity for those permissions and reports the outcome as an int.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the client's permissions: 0 = all granted, 1 = the missing ones were asked for,
 * -1 = missing and cannot be asked for from this context.
 */
public class PermissionHelper {
    public static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE"};

    /**
     * Example with PERMISSIONS: if the permission is granted, missing stays empty and 0 is
     * returned. If it is denied and the context is an Activity on API 23+, the request goes out
     * with requestCode and 1 is returned; the user's answer arrives later through the activity's
     * permission result.
     */
    public static int checkPermissions(int requestCode, Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return 0;
        }
        // requestPermissions exists only on an Activity and only from API 23. An Application or
        // Service context, or an older release, therefore yields -1 without asking.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 23) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), requestCode);
            return 1;
        }
        return -1;
    }
}
