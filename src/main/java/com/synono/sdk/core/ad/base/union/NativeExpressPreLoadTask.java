/*
 * Runs one preload attempt on the UI thread for a platform chosen by
 * NativeExpressAdLoader.preLoadAd, and keeps in final fields everything its callback later needs.
 * call configures the model, registers it in the loader's models under the platform, and starts
 * the preload with a NativeExpressPreLoadCallback bound to this task.
 */
package com.synono.sdk.core.ad.base.union;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.model.ADNativeExpressModel;
import com.synono.sdk.openapi.base.open.handler.Action;

public class NativeExpressPreLoadTask implements Action {

    public final NativeExpressAdLoader loader;
    public final ADNativeExpressModel model;
    public final ADOnlineConfig onlineConfig;
    public final String platform;
    /**
     * Both were captured when the task was built, and either may be null.
     */
    public final Activity activity;
    public final ViewGroup container;
    public final ADConfig adConfig;
    public final String sceneId;

    public NativeExpressPreLoadTask(NativeExpressAdLoader loader, ADNativeExpressModel model,
                                    ADOnlineConfig onlineConfig, String platform, Activity activity,
                                    ViewGroup container, ADConfig adConfig, String sceneId) {
        this.loader = loader;
        this.model = model;
        this.onlineConfig = onlineConfig;
        this.platform = platform;
        this.activity = activity;
        this.container = container;
        this.adConfig = adConfig;
        this.sceneId = sceneId;
    }

    @Override
    public void call() {
        model.initConfig(onlineConfig);
        // The model is registered before the preload starts, so it stays in the map even when the
        // preload fails.
        loader.getModels().put(platform, model);
        model.preLoadNativeExpressAD(activity, container, new NativeExpressPreLoadCallback(this));
    }
}
