/*
 * Base for platform ad models. It holds the current activity and container weakly and the online
 * config strongly, and returns the activity only while it can still be used.
 */
package com.synono.sdk.core.ad.model.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.config.ADOnlineConfig;

import java.lang.ref.WeakReference;

/**
 * 广告业务处理基类：保存加载时的Activity、广告容器与在线配置
 */
public abstract class ADBaseModel {

    /**
     * Weak references let a finished activity or a removed container be collected even when the
     * model outlives it.
     */
    public WeakReference<Activity> mActivity;
    public WeakReference<ViewGroup> mViewGroup;
    public ADOnlineConfig mConfig;

    public void initConfig(ADOnlineConfig config) {
        mConfig = config;
    }

    /**
     * @return 未结束、未销毁的Activity，否则为null
     */
    public Activity getValidActivity() {
        Activity activity = mActivity == null ? null : mActivity.get();
        // A finishing or destroyed activity is reported as null, so callers stop before they build
        // ads or views on it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    public ViewGroup getValidViewGroup() {
        // The container gets no lifecycle check; it is null only when it was never set or has been
        // collected.
        return mViewGroup == null ? null : mViewGroup.get();
    }

    /**
     * 释放场景的广告
     */
    public abstract void destroy(String sceneId);
}
