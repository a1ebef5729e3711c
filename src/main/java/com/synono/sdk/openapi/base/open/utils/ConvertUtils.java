/*
 * Converts dp to pixels at the current density, rounding half up: 10 dp at density 2.75 gives 27.5
 * + 0.5 = 28.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;

/**
 * 创建描述: 单位转换
 */
public class ConvertUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
