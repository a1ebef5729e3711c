package com.synono.sdk.core.ad.model.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.config.ADOnlineConfig;

/**
 * 广告业务处理基类：保存加载时的Activity、广告容器与在线配置
 */
public abstract class ADBaseModel {

    public Activity mActivity;
    public ViewGroup mViewGroup;
    public ADOnlineConfig mConfig;

    public void initConfig(ADOnlineConfig config) {
        mConfig = config;
    }

    /**
     * @return 未结束、未销毁的Activity，否则为null
     */
    public Activity getValidActivity() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return null;
        }
        return mActivity;
    }

    public ViewGroup getValidViewGroup() {
        return mViewGroup;
    }

    /**
     * 释放场景的广告
     */
    public abstract void destroy(String sceneId);
}
