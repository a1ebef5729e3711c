/*
 * A lazily created singleton cache that maps a platform name to its banner model; loadModels
 * registers only the "tt" model.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.core.ad.model.ADBannerModel;
import com.synono.sdk.core.ad.tt.ADBannerModelOfTT;

/**
 * 横幅广告各平台的Model，按平台名取用
 */
public class BannerModelManager extends AdModelCache<ADBannerModel> {

    public static BannerModelManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one manager.
     */
    public static synchronized BannerModelManager getInstance() {
        if (instance == null) {
            instance = new BannerModelManager();
        }
        return instance;
    }

    @Override
    public void loadModels() {
        models.put("tt", new ADBannerModelOfTT());
    }

    public ADBannerModel getBannerModel(String platform) {
        return getModel(platform);
    }
}
