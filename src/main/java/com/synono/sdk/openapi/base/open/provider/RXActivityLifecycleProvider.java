/*
 * Process-wide holder of the latest Activity lifecycle stage. Each on* method overwrites the one
 * shared value with the matching LifecycleStage, so after calls from several Activities it shows
 * only the most recent call.
 */
package com.synono.sdk.openapi.base.open.provider;

import com.synono.sdk.openapi.union.LifecycleStage;

/**
 * 创建描述: 记录Activity当前所处的生命周期阶段
 */
public class RXActivityLifecycleProvider {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RXActivityLifecycleProvider instance;

    /**
     * volatile so a stage written on one thread is seen by readers on other threads.
     */
    private volatile LifecycleStage stage;

    public static RXActivityLifecycleProvider getInstance() {
        if (instance == null) {
            synchronized (RXActivityLifecycleProvider.class) {
                if (instance == null) {
                    instance = new RXActivityLifecycleProvider();
                }
            }
        }
        return instance;
    }

    public void onCreate() {
        stage = LifecycleStage.CREATE;
    }

    public void onStart() {
        stage = LifecycleStage.START;
    }

    public void onResume() {
        stage = LifecycleStage.RESUME;
    }

    public void onPause() {
        stage = LifecycleStage.PAUSE;
    }

    public void onStop() {
        stage = LifecycleStage.STOP;
    }

    public void onDestroy() {
        stage = LifecycleStage.DESTROY;
    }
}
