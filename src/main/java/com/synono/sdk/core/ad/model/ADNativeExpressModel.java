/*
 * Base for template feed ads: the final entry methods keep the Activity and the container the ad
 * view will join as weak references, then call the subclass's abstract load or pre-load hook. A
 * built-in pre-load listener logs each outcome through ADLogHelper's shared listener with fields
 * taken from the inherited mConfig.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADNativeExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;

import java.lang.ref.WeakReference;

/**
 * 模板信息流业务处理类
 */
public abstract class ADNativeExpressModel extends ADBaseModel {

    /**
     * Starts false and is not changed by this class.
     */
    public boolean hasPreLoadAD = false;

    public abstract void loadNativeExpress(ADNativeExpressListener adNativeExpressListener);

    public abstract void preLoadNativeExpress(ADPreLoadListener preLoadListener);

    /**
     * Every callback reads the listener from ADLogHelper at call time and sends nothing if it is
     * null. The status passed is 2 on pre-load success, 3 on pre-load failure and 1000 for both
     * error callbacks; errorCode and errorMsg are ignored.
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

        @Override
        public void onADError(int errorCode, String errorMsg) {
            ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
            if (adLogListener != null) {
                adLogListener.sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
            }
        }
    };

    /**
     * 执行预加载模板信息流广告
     * mViewGroup - ADView将要添加至的ViewGroup
     */
    public final void preLoadNativeExpressAD(Activity activity, ViewGroup viewGroup, ADPreLoadListener preLoadListener) {
        // Weak references let the Activity and container be released while a load is pending, so
        // hooks must allow get() to return null.
        mActivity = new WeakReference<>(activity);
        mViewGroup = new WeakReference<>(viewGroup);
        preLoadNativeExpress(preLoadListener);
    }

    /**
     * 执行加载模板信息流广告
     * mViewGroup - ADView将要添加至的ViewGroup
     */
    public final void loadNativeExpressAD(Activity activity, ViewGroup viewGroup, ADNativeExpressListener adNativeExpressListener) {
        // Replaces any references left by an earlier preLoad call before the hook runs.
        mActivity = new WeakReference<>(activity);
        mViewGroup = new WeakReference<>(viewGroup);
        loadNativeExpress(adNativeExpressListener);
    }
}
