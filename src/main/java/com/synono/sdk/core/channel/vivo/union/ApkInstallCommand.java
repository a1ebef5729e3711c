/*
 * Command with id 4 that reads an install code, a force flag and an APK path from its parameters
 * and passes them to the plugin manager's APK install.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class ApkInstallCommand extends BaseCommand {
    public static final String APK_PATH_KEY = "apkPath";
    public static final String CODE_KEY = "code";
    public static final String FORCE_INSTALL_KEY = "forceInstall";

    public ApkInstallCommand() {
        super(4);
    }

    @Override // com.synono.sdk.core.channel.vivo.union.BaseCommand
    public void execute(Context context, boolean flag) {
        // parseInt throws NumberFormatException if the code is missing or not numeric, while
        // Boolean.valueOf gives false for anything except a case-insensitive "true".
        int code = Integer.parseInt(getParam(CODE_KEY));
        boolean forceInstall = Boolean.valueOf(getParam(FORCE_INSTALL_KEY)).booleanValue();
        String apkPath = getParam(APK_PATH_KEY);
        PluginManager.getInstance().installApk(code, forceInstall, apkPath);
    }
}
