/*
 * Base for full-screen video ads: the entry methods keep the Activity weakly and delegate to the
 * subclass's abstract load or pre-load hook. A ready-made pre-load listener reports each outcome
 * to the shared ADLogListener from ADLogHelper, tagging it with fields of the inherited mConfig
 * and a status value.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;

import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADFullScreenVideoListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;

import java.lang.ref.WeakReference;

/**
 * 全屏视频业务处理
 */
public abstract class ADFullScreenVideoModel extends ADBaseModel {

    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean hasPreLoadVideoAD = false;

    public abstract void loadFullScreenVideo(ADFullScreenVideoListener adFullScreenVideoListener);

    public abstract void preLoadFullScreenVideo(ADPreLoadListener preLoadListener);

    /**
     * Each callback fetches the listener again, so one set after construction is still used, and
     * nothing is sent while it is null. Values sent: 2 on pre-load success, 3 on pre-load failure,
     * and 1000 on either error callback; the error code and message are not passed on.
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
     * 执行预加载全屏视频广告
     */
    public void preLoadFullScreenVideo(Activity activity, ADPreLoadListener preLoadListener) {
        // Not final, unlike the load entry, so subclasses may override it; here it only stores the
        // Activity before delegating.
        mActivity = new WeakReference<>(activity);
        preLoadFullScreenVideo(preLoadListener);
    }

    /**
     * 执行加载全屏视频广告
     */
    public final void loadFullScreenVideoAD(Activity activity, ADFullScreenVideoListener adFullScreenVideoListener) {
        mActivity = new WeakReference<>(activity);
        loadFullScreenVideo(adFullScreenVideoListener);
    }
}
