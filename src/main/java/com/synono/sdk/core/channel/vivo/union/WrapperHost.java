package com.synono.sdk.core.channel.vivo.union;

/**
 * Owner of the activity, application and package-context wrappers.
 */
public class WrapperHost {
}
