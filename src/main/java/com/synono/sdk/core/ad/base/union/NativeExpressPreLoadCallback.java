/*
 * Turns a model's preload outcomes into reports on the loader's preLoadListener, logging each
 * outcome first with the task's online config. Error, success and the last failure clear
 * preLoadListener, so each preload run reports its end once. A failure while entries remain calls
 * the loader's preLoadAd again to try the next platform.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

public class NativeExpressPreLoadCallback implements ADPreLoadListener {

    public final NativeExpressPreLoadTask task;

    public NativeExpressPreLoadCallback(NativeExpressPreLoadTask task) {
        this.task = task;
    }

    @Override
    public void onADPreWillLoad() {
        // This only forwards the event, and the listener stays set for the outcome that follows.
        if (task.loader.preLoadListener != null) {
            task.loader.preLoadListener.onPreWillLoad();
        }
    }

    @Override
    public void onADPreError(int code, String msg) {
        ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
        if (listener != null) {
            listener.sendADLog(task.onlineConfig.sceneId, task.onlineConfig.appId, task.onlineConfig.adId,
                    task.onlineConfig.adStyle, task.onlineConfig.platform, 1000);
        }
        if (task.loader.preLoadListener != null) {
            task.loader.preLoadListener.onPreError(code, msg);
        }
        // Cleared so later callbacks of this run do not report a second end.
        task.loader.preLoadListener = null;
    }

    @Override
    public void onADPerLoadSuccess() {
        ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
        if (listener != null) {
            listener.sendADLog(task.onlineConfig.sceneId, task.onlineConfig.appId, task.onlineConfig.adId,
                    task.onlineConfig.adStyle, task.onlineConfig.platform, 2);
        }
        if (task.loader.preLoadListener != null) {
            task.loader.preLoadListener.onPerLoadSuccess();
        }
        task.loader.preLoadListener = null;
    }

    @Override
    public void onADPerLoadFailure(int code, String msg) {
        ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
        if (listener != null) {
            listener.sendADLog(task.onlineConfig.sceneId, task.onlineConfig.appId, task.onlineConfig.adId,
                    task.onlineConfig.adStyle, task.onlineConfig.platform, 3);
        }
        // sortIndex already points past this task's platform, so with size 2, a failure on the
        // second entry finds the index at 2 and ends the run.
        if (task.loader.sortIndex >= task.adConfig.size()) {
            LogUtils.e("原生模板广告配置全部尝试加载完毕");
            if (task.loader.preLoadListener != null) {
                task.loader.preLoadListener.onPerLoadFailure(code, msg);
            }
            task.loader.preLoadListener = null;
            return;
        }
        // The next step uses the cursor shared on the loader, so the run continues where the list
        // left off.
        task.loader.preLoadAd(task.sceneId, task.adConfig);
    }

    @Override
    public void onADError(int code, String msg) {
        ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
        if (listener != null) {
            listener.sendADLog(task.onlineConfig.sceneId, task.onlineConfig.appId, task.onlineConfig.adId,
                    task.onlineConfig.adStyle, task.onlineConfig.platform, 1000);
        }
        if (task.loader.preLoadListener != null) {
            task.loader.preLoadListener.onError(code, msg);
        }
        task.loader.preLoadListener = null;
    }
}
