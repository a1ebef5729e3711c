/*
 * A lazily created singleton cache that maps a platform name to its reward video model; loadModels
 * registers only the "tt" model.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.core.ad.model.ADRewardVideoModel;
import com.synono.sdk.core.ad.tt.ADRewardVideoModelOfTT;

/**
 * 激励视频各平台的Model，按平台名取用
 */
public class RewardVideoModelManager extends AdModelCache<ADRewardVideoModel> {

    public static RewardVideoModelManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one manager.
     */
    public static synchronized RewardVideoModelManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoModelManager();
        }
        return instance;
    }

    @Override
    public void loadModels() {
        models.put("tt", new ADRewardVideoModelOfTT());
    }
}
