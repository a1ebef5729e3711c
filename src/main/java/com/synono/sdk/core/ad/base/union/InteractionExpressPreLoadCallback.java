/*
 * Each result also sends an ad log when a log listener is registered. The log carries the platform
 * config's scene, app id, ad id, style and platform, plus a numeric event code. Only a load
 * failure can keep the round going, and only while platforms remain: it asks the loader to preload
 * the next one. Every other terminal result ends the round for the caller.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * Routes one platform's preload results to the loader's preLoadListener. Every terminal outcome
 * sets that listener to null, so only the first outcome of a round reaches the caller.
 */
public class InteractionExpressPreLoadCallback implements ADPreLoadListener {
    public final InteractionExpressPreLoadAction action;

    public InteractionExpressPreLoadCallback(InteractionExpressPreLoadAction action) {
        this.action = action;
    }

    @Override
    public void onADPreWillLoad() {
        // This is the only result that leaves the listener set, so a will-load notice for each
        // platform tried can reach the caller within one round.
        if (action.loader.preLoadListener != null) {
            action.loader.preLoadListener.onPreWillLoad();
        }
    }

    @Override
    public void onADPreError(int code, String message) {
        ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
        if (adLogListener != null) {
            // A pre-error logs the same event code as onADError, so the two cannot be told apart
            // in the log.
            adLogListener.sendADLog(action.config.sceneId, action.config.appId, action.config.adId, action.config.adStyle, action.config.platform, 1000);
        }
        // The null check is needed because an earlier result in this round may already have
        // cleared the listener.
        if (action.loader.preLoadListener != null) {
            action.loader.preLoadListener.onPreError(code, message);
        }
        // A later platform's callbacks in the same round will find no listener.
        action.loader.preLoadListener = null;
    }

    @Override
    public void onADPerLoadSuccess() {
        ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
        if (adLogListener != null) {
            // A success logs its own event code, separate from the one used for load failure
            // below.
            adLogListener.sendADLog(action.config.sceneId, action.config.appId, action.config.adId, action.config.adStyle, action.config.platform, 2);
        }
        if (action.loader.preLoadListener != null) {
            // Success always ends the round, even when later platforms were never tried.
            action.loader.preLoadListener.onPerLoadSuccess();
        }
        action.loader.preLoadListener = null;
    }

    @Override
    public void onADPerLoadFailure(int code, String message) {
        ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
        if (adLogListener != null) {
            // Every platform failure is logged, whether or not the round continues afterwards.
            adLogListener.sendADLog(action.config.sceneId, action.config.appId, action.config.adId, action.config.adStyle, action.config.platform, 3);
        }
        // preLoadIndex already points past this platform. With 3 platforms, a failure on the third
        // gives 3 >= 3 and is reported. A failure on the second continues with the third.
        if (action.loader.preLoadIndex >= action.adConfig.size()) {
            LogUtils.e("插屏广告配置全部尝试加载完毕");
            if (action.loader.preLoadListener != null) {
                // The caller receives the code and message of the last platform only; earlier
                // failures in the round appear in the logs alone.
                action.loader.preLoadListener.onPerLoadFailure(code, message);
            }
            action.loader.preLoadListener = null;
        } else {
            // If only empty entries remain, the next call ends the round with onError(-100) rather
            // than onPerLoadFailure.
            InteractionExpressLoader.preLoadNext(action.loader, action.adConfig);
        }

    }

    /**
     * Unlike a load failure, a general error never moves on to the next platform; it ends the
     * round at once.
     */
    @Override
    public void onADError(int code, String message) {
        ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
        if (adLogListener != null) {
            adLogListener.sendADLog(action.config.sceneId, action.config.appId, action.config.adId, action.config.adStyle, action.config.platform, 1000);
        }
        if (action.loader.preLoadListener != null) {
            action.loader.preLoadListener.onError(code, message);
        }
        // This is cleared even when no listener was set, so the round's end state is the same
        // either way.
        action.loader.preLoadListener = null;
    }
}
