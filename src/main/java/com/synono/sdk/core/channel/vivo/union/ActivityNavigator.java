package com.synono.sdk.core.channel.vivo.union;

/**
 * ActivityStateHolder under its other name.
 */
public class ActivityNavigator extends ActivityStateHolder {
}
