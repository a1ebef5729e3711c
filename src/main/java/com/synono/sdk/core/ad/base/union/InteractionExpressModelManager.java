/*
 * A lazily created singleton cache that maps a platform name to its interstitial model; loadModels
 * registers only the "tt" model.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.core.ad.model.ADInteractionExpressModel;
import com.synono.sdk.core.ad.tt.ADInteractionExpressModelOfTT;

/**
 * 插屏广告各平台的Model，按平台名取用
 */
public class InteractionExpressModelManager extends AdModelCache<ADInteractionExpressModel> {

    public static InteractionExpressModelManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one manager.
     */
    public static synchronized InteractionExpressModelManager getInstance() {
        if (instance == null) {
            instance = new InteractionExpressModelManager();
        }
        return instance;
    }

    @Override
    public void loadModels() {
        models.put("tt", new ADInteractionExpressModelOfTT());
    }
}
