package com.synono.sdk.openapi.base.open.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 创建描述: 权限检查
 */
public class PermissionCheckUtils {

    /**
     * @return 所有权限均已授予
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
