/*
 * A lazily created singleton cache that maps a platform name to its full-screen video model;
 * loadModels registers only the "tt" model.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.core.ad.model.ADFullScreenVideoModel;
import com.synono.sdk.core.ad.tt.ADFullScreenVideoModelOfTT;

/**
 * 全屏视频各平台的Model，按平台名取用
 */
public class FullScreenModelManager extends AdModelCache<ADFullScreenVideoModel> {

    public static FullScreenModelManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one manager.
     */
    public static synchronized FullScreenModelManager getInstance() {
        if (instance == null) {
            instance = new FullScreenModelManager();
        }
        return instance;
    }

    @Override
    public void loadModels() {
        models.put("tt", new ADFullScreenVideoModelOfTT());
    }

    public ADFullScreenVideoModel getFullScreenVideoModel(String platform) {
        return getModel(platform);
    }
}
