/*
 * Both outcomes clear the manager's requesting flag before notifying, so a new request can start
 * and no waiting callback is left behind. Only a success whose data is a Map changes the local
 * config.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.Map;

/**
 * Answer of the config request: the values go to the local config, then the waiting callbacks
 * are told.
 */
public class ConfigAuthCallback implements AuthCallback {
    public final UnionConfigManager manager;

    public ConfigAuthCallback(UnionConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ParseResult result) {
        // Values from the answer overwrite local ones with the same key; keys the answer lacks
        // keep their old values.
        if (result != null && result.getData() instanceof Map) {
            UnionConfigManager.getLocalConfig(manager).putAll((Map) result.getData());
        }
        UnionConfigManager.setRequesting(manager, false);
        UnionConfigManager.notifyCallbacks(manager);
    }

    @Override
    public void onError(ErrorInfo info) {
        // A null info logs null as the message.
        Logger.error("UnionConfigManager", "commonConfig request failed: " + (info == null ? null : info.getMessage()));
        UnionConfigManager.setRequesting(manager, false);
        UnionConfigManager.notifyCallbacks(manager);
    }
}
