/*
 * A lazily created singleton cache that maps a platform name to its template feed model;
 * loadModels registers only the "tt" model.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.core.ad.model.ADNativeExpressModel;
import com.synono.sdk.core.ad.tt.ADNativeExpressModelOfTT;

/**
 * 模板信息流广告各平台的Model，按平台名取用
 */
public class NativeExpressModelFactory extends AdModelCache<ADNativeExpressModel> {

    public static NativeExpressModelFactory instance;

    /**
     * Synchronized so that concurrent first calls still create only one factory.
     */
    public static synchronized NativeExpressModelFactory getInstance() {
        if (instance == null) {
            instance = new NativeExpressModelFactory();
        }
        return instance;
    }

    @Override
    public void loadModels() {
        models.put("tt", new ADNativeExpressModelOfTT());
    }
}
