/*
 * Dialog button handler that may record the current time under a non-vivo dialog preference key,
 * then dismisses the dialog and lets the host proceed.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class NonVivoDialogClickListener implements DialogInterface.OnClickListener {
    public final DialogHost host;

    public NonVivoDialogClickListener(DialogHost host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map extras = host.extras;
        // Only the string value true triggers the write; a missing map or any other value skips
        // it. commit writes synchronously before the dialog is dismissed.
        if (extras != null
                && "true".equals(extras.get("NEED_UPDATE_SP_NON_VIVO"))) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(host.context).edit();
            editor.putLong("permission.settings.PERMISSION_NON_VIVO_DIALOG_TIME", System.currentTimeMillis());
            editor.commit();
        }
        DialogHost.getDialog(host).dismiss();
        host.proceed();
    }
}
