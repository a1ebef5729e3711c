/*
 * Base for rewarded video ads: the entry methods keep the Activity weakly and pass control to the
 * subclass's abstract load or pre-load hook. A provided pre-load listener reports outcomes to
 * ADLogHelper's shared listener using the inherited mConfig fields and a status value.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;

import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.listener.ADRewardVideoListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;

import java.lang.ref.WeakReference;

/**
 * 激励视频业务处理
 */
public abstract class ADRewardVideoModel extends ADBaseModel {

    /**
     * Starts false; this class does not change it.
     */
    public boolean hasPreLoadVideoAD = false;

    public abstract void loadRewardVideo(ADRewardVideoListener adRewardVideoListener);

    public abstract void preLoadRewardVideo(ADPreLoadListener preLoadListener);

    /**
     * Each callback looks up the listener when called and sends nothing if it is null. It sends 2
     * on pre-load success, 3 on pre-load failure and 1000 on either error callback, without the
     * error code or message.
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
     * 执行预加载激励视频广告
     */
    public void preLoadRewardVideo(Activity activity, ADPreLoadListener preLoadListener) {
        // Not final, so a subclass may override this entry; it sets the weak Activity reference
        // before the hook.
        mActivity = new WeakReference<>(activity);
        preLoadRewardVideo(preLoadListener);
    }

    /**
     * 执行加载激励视频广告
     */
    public final void loadRewardVideoAD(Activity activity, ADRewardVideoListener adRewardVideoListener) {
        mActivity = new WeakReference<>(activity);
        loadRewardVideo(adRewardVideoListener);
    }
}
