/*
 * Command 50002 that switches the secretary feature in the plugin manager from a string parameter.
 * A missing or unreadable value is treated as off.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class SecretaryCommand extends BaseCommand {
    public static final String ENABLE_SECRETARY_KEY = "enableSecretary";

    public SecretaryCommand() {
        super(50002);
    }

    @Override
    public void execute(Context context, boolean success) {
        String enableStr = getParam(ENABLE_SECRETARY_KEY);
        boolean enable = AppInfoUtil.getBoolean(enableStr, false);
        // Enabled passes status 0 and disabled passes status 3.
        int status = enable ? 0 : 3;
        PluginManager.getInstance().setSecretary(enable, status);
    }
}
