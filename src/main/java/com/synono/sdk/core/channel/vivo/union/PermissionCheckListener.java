/*
 * Dialog click handler bound to a DialogHost, whose context supplies both the default preferences
 * and the permission check. The preference is written and the dialog from
 * DialogHost.getNonVivoDialog is closed before the check runs.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PermissionCheckListener implements DialogInterface.OnClickListener {
    public final DialogHost host;

    public PermissionCheckListener(DialogHost host) {
        this.host = host;
    }

    /**
     * Stores the non-vivo permission state as false, dismisses the dialog and continues
     * only when the permission check returns 0 or 1.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(host.context).edit();
        editor.putBoolean("permission.settings.PERMISSION_NON_VIVO_PERMISSION_STATE", false);
        // commit writes synchronously, so the stored false is in place before the permission check
        // starts.
        editor.commit();
        DialogInterface nonVivoDialog = DialogHost.getNonVivoDialog(host);
        nonVivoDialog.dismiss();
        int permState = PermissionHelper.checkPermissions(9527, host.context, PermissionHelper.PERMISSIONS);
        // Any other result from checkPermissions leaves proceed uncalled.
        if (permState == 1 || permState == 0) {
            host.proceed();
        }
    }
}
