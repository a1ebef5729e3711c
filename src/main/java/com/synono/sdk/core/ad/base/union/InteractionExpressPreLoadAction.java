/*
 * Bundles what one platform's interstitial preload attempt needs. When called, it configures the
 * model, records the model in the loader's model map under the platform name, and starts the
 * preload. Results go to a callback that reports back to the same loader.
 */
package com.synono.sdk.core.ad.base.union;

import android.app.Activity;

import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.model.ADInteractionExpressModel;
import com.synono.sdk.openapi.base.open.handler.Action;

/**
 * One platform's preload step, posted to the UI thread by preLoadPlatform.
 */
public class InteractionExpressPreLoadAction implements Action {
    /**
     * These fields are final and are read by InteractionExpressPreLoadCallback, which uses them to
     * reach the loader's shared state and the config used for ad logs.
     */
    public final InteractionExpressLoader loader;
    public final ADInteractionExpressModel model;
    public final ADOnlineConfig config;
    public final String platform;
    public final Activity activity;
    public final ADConfig adConfig;

    public InteractionExpressPreLoadAction(InteractionExpressLoader loader, ADInteractionExpressModel model, ADOnlineConfig config, String platform, Activity activity, ADConfig adConfig) {
        this.loader = loader;
        this.model = model;
        this.config = config;
        this.platform = platform;
        this.activity = activity;
        this.adConfig = adConfig;
    }

    @Override
    public void call() {
        // Config is applied and the model registered before preloading starts. A loadAd that runs
        // while this preload is in flight already finds the model in the map.
        model.initConfig(config);
        InteractionExpressLoader.getModelMap(loader).put(platform, model);
        // The callback keeps this action, so every result can reach loader.preLoadListener,
        // loader.preLoadIndex and this round's adConfig.
        model.preLoadInteractionExpressAD(activity, new InteractionExpressPreLoadCallback(this));
    }
}
