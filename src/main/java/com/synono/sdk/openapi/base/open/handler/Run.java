package com.synono.sdk.openapi.base.open.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 创建描述: 主线程执行
 */
public class Run {

    /**
     * 投递到主线程消息队列执行。即使当前已在主线程也只投递，调用方会先返回。
     */
    public static void onUiAsync(Action action) {
        new Handler(Looper.getMainLooper()).post(action::call);
    }
}
