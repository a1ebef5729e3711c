/*
 * Opens a chat in QQ through its URI scheme and reports whether any app accepted the intent.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 创建描述: 通用工具
 */
public class Utils {

    /**
     * 打开QQ与该号码的会话
     *
     * @return 未安装QQ(无法打开)时返回 false
     */
    public static boolean joinQQ(Context context, String qq) {
        // The number is appended to the URI exactly as given, with no encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
