/*
 * Base for banner ads: the final entry methods store the Activity and target ViewGroup as weak
 * references, then hand off to the subclass's abstract load or pre-load hook. Visibility is looked
 * up per container in a map that all banner models share.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.listener.ADBannerListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 横幅业务处理类
 */
public abstract class ADBannerModel extends ADBaseModel {

    public Map<Object, Boolean> hasPreLoadADMap = new ConcurrentHashMap<>();
    /**
     * Static, so every banner instance sees the same entries; it is keyed by container, and this
     * class only reads it.
     */
    public static Map<Object, Boolean> isAdVisibleMap = new ConcurrentHashMap<>();

    public abstract void loadBanner(String sceneId, ADBannerListener adBannerListener);

    public abstract void preLoadBanner(String sceneId, ADPreLoadListener preLoadListener);

    public abstract boolean hasPreLoadAD(ViewGroup viewGroup);

    /**
     * 执行预加载横幅广告
     * mViewGroup - ADView将要添加至的ViewGroup
     */
    public final void preLoadBannerAD(String sceneId, Activity activity, ViewGroup viewGroup, ADPreLoadListener preLoadListener) {
        // The references are set before the hook runs so the subclass can read them, and each call
        // replaces the previous pair.
        mActivity = new WeakReference<>(activity);
        mViewGroup = new WeakReference<>(viewGroup);
        preLoadBanner(sceneId, preLoadListener);
    }

    /**
     * 执行加载横幅广告
     * mViewGroup - ADView将要添加至的ViewGroup
     */
    public final void loadBannerAD(String sceneId, Activity activity, ViewGroup viewGroup, ADBannerListener adBannerListener) {
        mActivity = new WeakReference<>(activity);
        mViewGroup = new WeakReference<>(viewGroup);
        loadBanner(sceneId, adBannerListener);
    }

    /**
     * 判断横幅广告是否正在展示
     *
     * @return true正在展示，false未展示
     */
    public boolean isAdVisible(ViewGroup viewGroup) {
        // ConcurrentHashMap holds no null values, so a present key unboxes safely; a null
        // container or a missing key gives false.
        if (viewGroup != null && isAdVisibleMap.containsKey(viewGroup)) {
            return isAdVisibleMap.get(viewGroup);
        }
        return false;
    }
}
