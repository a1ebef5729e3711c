/*
 * Dialog click handler that shares the first steps of PermissionCheckListener but calls proceed
 * with no permission check, whichever button index is passed.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PermissionDenyListener implements DialogInterface.OnClickListener {
    public final DialogHost host;

    public PermissionDenyListener(DialogHost host) {
        this.host = host;
    }

    /**
     * Stores the non-vivo permission state as false, dismisses the dialog and continues.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(host.context).edit();
        editor.putBoolean("permission.settings.PERMISSION_NON_VIVO_PERMISSION_STATE", false);
        // commit rather than apply, so the value is stored before the host proceeds.
        editor.commit();
        DialogInterface nonVivoDialog = DialogHost.getNonVivoDialog(host);
        nonVivoDialog.dismiss();
        host.proceed();
    }
}
