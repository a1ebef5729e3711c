/*
 * A lazily created singleton cache for native feed models keyed by platform name; loadModels
 * registers nothing, so this class adds no platform models.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.core.ad.model.ADNativeModel;

/**
 * 原生信息流广告各平台的Model，按平台名取用；暂无平台实现
 */
public class NativeAdManager extends AdModelCache<ADNativeModel> {

    public static NativeAdManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one manager.
     */
    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    @Override
    public void loadModels() {
    }

    public ADNativeModel getNativeModel(String platform) {
        return getModel(platform);
    }
}
