/*
 * Base pool of ad models keyed by platform name; subclasses fill models in loadModels, which the
 * constructor calls.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.core.ad.model.base.ADBaseModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AdModelCache 缓存池基类
 */
public abstract class AdModelCache<T extends ADBaseModel> {

    public final Map<String, T> models = new ConcurrentHashMap<>();

    public AdModelCache() {
        // Runs before subclass field initializers, so loadModels cannot use subclass fields.
        loadModels();
    }

    public abstract void loadModels();

    public T getModel(String platform) {
        return models.get(platform);
    }
}
