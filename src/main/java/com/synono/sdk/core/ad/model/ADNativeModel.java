/*
 * Base for native feed ads: the final entry methods hold the Activity and target container weakly,
 * then call the abstract load or pre-load hook a subclass supplies. The included pre-load listener
 * forwards each pre-load outcome to ADLogHelper's shared listener, tagged with mConfig fields and
 * a status value.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADNativeListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;

import java.lang.ref.WeakReference;

/**
 * 原生信息流业务处理类
 */
public abstract class ADNativeModel extends ADBaseModel {

    /**
     * False by default; nothing here updates it.
     */
    public boolean hasPreLoadAD = false;

    public abstract void loadNative(ADNativeListener adNativeListener);

    public abstract void preLoadNative(ADPreLoadListener preLoadListener);

    /**
     * The listener is fetched on every callback and null means no report. Status values: 2 for
     * pre-load success, 3 for pre-load failure, 1000 for both error callbacks, so the two error
     * paths log identically.
     */
    public ADPreLoadListener mPreLoadADListener = new ADPreLoadListener() {

        @Override
        public void onADPreWillLoad() {

        }

        @Override
        public void onADPreError(int errorCode, String errorMsg) {
            ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
            if (adLogListener != null) {
                adLogListener.sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
            }
        }

        @Override
        public void onADPerLoadSuccess() {
            ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
            if (adLogListener != null) {
                adLogListener.sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 2);
            }
        }

        @Override
        public void onADPerLoadFailure(int errorCode, String errorMsg) {
            ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
            if (adLogListener != null) {
                adLogListener.sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 3);
            }
        }

        // Same report as onADPreError; the error details are dropped.
        @Override
        public void onADError(int errorCode, String errorMsg) {
            ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
            if (adLogListener != null) {
                adLogListener.sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
            }
        }
    };

    /**
     * 执行预加载原生信息流广告
     * mViewGroup - ADView将要添加至的ViewGroup
     */
    public final void preLoadNativeAD(Activity activity, ViewGroup viewGroup, ADPreLoadListener preLoadListener) {
        // Both references are set first so loadNative or preLoadNative can read them, and a later
        // call overwrites them.
        mActivity = new WeakReference<>(activity);
        mViewGroup = new WeakReference<>(viewGroup);
        preLoadNative(preLoadListener);
    }

    /**
     * 执行加载原生信息流广告
     * mViewGroup - ADView将要添加至的ViewGroup
     */
    public final void loadNativeAD(Activity activity, ViewGroup viewGroup, ADNativeListener adNativeListener) {
        mActivity = new WeakReference<>(activity);
        mViewGroup = new WeakReference<>(viewGroup);
        loadNative(adNativeListener);
    }
}
