/*
 * Process-wide holder of a Fragment lifecycle stage, created lazily by getInstance. Only the
 * destroy stage can be recorded, and each call overwrites the shared value.
 */
package com.synono.sdk.openapi.base.open.provider;

import com.synono.sdk.openapi.union.LifecycleStage;

/**
 * 创建描述: 记录Fragment当前所处的生命周期阶段
 */
public class RXFragmentLifecycleProvider {
    private static volatile RXFragmentLifecycleProvider instance;

    private volatile LifecycleStage stage;

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from creating two instances.
     */
    public static RXFragmentLifecycleProvider getInstance() {
        if (instance == null) {
            synchronized (RXFragmentLifecycleProvider.class) {
                if (instance == null) {
                    instance = new RXFragmentLifecycleProvider();
                }
            }
        }
        return instance;
    }

    public void onDestroy() {
        stage = LifecycleStage.DESTROY;
    }
}
