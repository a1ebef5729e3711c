/*
 * Shows the given text in a short toast, built and shown in one call.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 创建描述: Toast
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
