/*
 * Base for interstitial ads: both entry methods store the Activity weakly and then call the
 * matching abstract hook that a subclass implements. The built-in pre-load listener turns each
 * pre-load outcome into a report to ADLogHelper's shared listener, using the scene, app, ad id,
 * style and platform from the inherited mConfig.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;

import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADInteractionExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;

import java.lang.ref.WeakReference;

/**
 * 插屏广告业务处理类
 */
public abstract class ADInteractionExpressModel extends ADBaseModel {

    /**
     * Default false; this class never sets it.
     */
    public boolean hasPreLoadAD = false;

    public abstract void loadInteractionExpress(ADInteractionExpressListener adInteractionExpressListener);

    public abstract void preLoadInteractionExpressAD(ADPreLoadListener preLoadListener);

    /**
     * Listener lookup happens inside every callback, not once, and a null listener means the event
     * is dropped. Success reports 2, failure reports 3, and both error callbacks report 1000, so
     * those two cases are indistinguishable in the log.
     */
    public ADPreLoadListener mPreLoadADListener = new ADPreLoadListener() {

        // No report is made for this stage.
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
     * 执行预加载插屏广告
     */
    public void preLoadInteractionExpressAD(Activity activity, ADPreLoadListener preLoadListener) {
        // Overridable, unlike loadInteractionExpressAD, and the weak reference is set first so the
        // hook can read it.
        mActivity = new WeakReference<>(activity);
        preLoadInteractionExpressAD(preLoadListener);
    }

    /**
     * 执行加载插屏广告
     */
    public final void loadInteractionExpressAD(Activity activity, ADInteractionExpressListener adInteractionExpressListener) {
        mActivity = new WeakReference<>(activity);
        loadInteractionExpress(adInteractionExpressListener);
    }
}
