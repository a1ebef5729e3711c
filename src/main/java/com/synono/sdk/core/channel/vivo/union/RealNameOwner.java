/*
 * A plain holder with two public fields, both null until assigned.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;

/**
 * The plugin manager and activity a real-name query was made for.
 */
public class RealNameOwner {
    public PluginManager pluginManager;
    public Activity activity;
}
