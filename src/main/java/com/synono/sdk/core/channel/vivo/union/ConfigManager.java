/*
 * One eager instance whose two queries defer to other singletons: the session is RequestManager's,
 * and plugin support is the opposite of SwitchPolicyManager's H5 mode.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * The session the authentication reads (app id, login per package) and whether the companion
 * app serves this run.
 */
public class ConfigManager {
    public static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public RequestManager getSession() {
        return RequestManager.getInstance();
    }

    public boolean isPluginSupported() {
        return !SwitchPolicyManager.getInstance().isH5Model();
    }
}
