/*
 * Built with the manager, the stored flag's key and a context. onComplete reads the flag from
 * FingerprintStore and the manager's current H5 mode at call time only to log them, so the two
 * logged values can differ, and nothing is changed.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/**
 * Told when the channel config is at hand (cached or fetched). The mode flag it names was stored by
 * the fetch; SwitchPolicyManager reads it at the next start, so here it is only logged.
 */
public class ConfigCallback implements UnionConfigManager.ConfigCallback {
    public final SwitchPolicyManager manager;
    public final String key;
    public final Context context;

    public ConfigCallback(SwitchPolicyManager manager, String key, Context context) {
        this.manager = manager;
        this.key = key;
        this.context = context;
    }

    @Override
    public void onComplete() {
        Logger.info("SwitchPolicyManager", "config ready, " + key + ":" + FingerprintStore.getInstance(context).getBoolean(key)
                + ", H5Model now:" + manager.isH5Model());
    }
}
