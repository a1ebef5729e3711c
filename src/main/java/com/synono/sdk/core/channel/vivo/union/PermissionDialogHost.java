package com.synono.sdk.core.channel.vivo.union;

/**
 * DialogHost under the name the confirm dialog uses.
 */
public class PermissionDialogHost extends DialogHost {
}
