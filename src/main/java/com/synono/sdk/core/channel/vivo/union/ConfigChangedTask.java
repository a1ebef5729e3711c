/*
 * No-op command object built with the value 1, which ConfigurationWatcher sends when the
 * configuration changes.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class ConfigChangedTask extends BaseParam {
    @Override
    public void execute(Context context, String data) {
    }

    public ConfigChangedTask() {
        super(1);
    }
}
