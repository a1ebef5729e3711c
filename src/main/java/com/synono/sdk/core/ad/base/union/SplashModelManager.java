/*
 * A lazily created singleton cache that maps a platform name to its splash model; loadModels
 * registers only the "tt" model.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.core.ad.model.ADSplashModel;
import com.synono.sdk.core.ad.tt.ADSplashModelOfTT;

/**
 * 开屏广告各平台的Model，按平台名取用
 */
public class SplashModelManager extends AdModelCache<ADSplashModel> {

    public static SplashModelManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one manager.
     */
    public static synchronized SplashModelManager getInstance() {
        if (instance == null) {
            instance = new SplashModelManager();
        }
        return instance;
    }

    @Override
    public void loadModels() {
        models.put("tt", new ADSplashModelOfTT());
    }
}
