/*
 * Base for splash ads: loadSplashAD weakly stores the Activity and container, then calls the
 * subclass's abstract loadSplash; there is no pre-load path.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.listener.ADSplashListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;

import java.lang.ref.WeakReference;

/**
 * 开屏信息流业务处理类
 */
public abstract class ADSplashModel extends ADBaseModel {

    public abstract void loadSplash(ADSplashListener adSplashListener);

    /**
     * 执行加载开屏广告
     * mViewGroup - ADView将要添加至的ViewGroup
     */
    public final void loadSplashAD(Activity activity, ViewGroup viewGroup, ADSplashListener splashListener) {
        mActivity = new WeakReference<>(activity);
        mViewGroup = new WeakReference<>(viewGroup);
        loadSplash(splashListener);
    }
}
