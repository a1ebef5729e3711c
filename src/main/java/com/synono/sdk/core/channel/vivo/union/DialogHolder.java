package com.synono.sdk.core.channel.vivo.union;

/**
 * DialogHost under the name the settings dialog uses.
 */
public class DialogHolder extends DialogHost {
}
