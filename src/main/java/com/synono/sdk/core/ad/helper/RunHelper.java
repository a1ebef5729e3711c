/*
 * Moves work between threads: onUi posts it to the main looper, and onBackground hands it to one
 * shared cached pool.
 */
package com.synono.sdk.core.ad.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告线程切换辅助类
 */
public class RunHelper {

    /**
     * A cached pool reuses idle threads and creates new ones on demand, so a background task never
     * waits for a free thread.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /**
     * 投递到主线程执行
     */
    public static void onUi(Runnable runnable) {
        // Posting always queues the runnable, even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 在后台线程执行
     */
    public static void onBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
