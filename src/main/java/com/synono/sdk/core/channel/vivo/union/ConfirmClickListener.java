/*
 * Dialog confirm handler. It proceeds when JumpLauncher reports that the host context can launch;
 * otherwise it finishes the host with a false result and code -2. The dialog is dismissed in both
 * cases.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final PermissionDialogHost owner;

    public ConfirmClickListener(PermissionDialogHost host) {
        this.owner = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (JumpLauncher.canLaunch(PermissionDialogHost.getContext(owner))) {
            owner.proceed();
        } else {
            PermissionDialogHost.finishWithResult(owner, false, -2);
        }
        PermissionDialogHost.getDialog(owner).dismiss();
    }
}
