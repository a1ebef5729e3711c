/*
 * For any button of the dialog, opens the system's application details screen for the holder
 * activity's package in a new task, then dismisses the holder's dialog.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class SettingsClickListener implements DialogInterface.OnClickListener {

    public final DialogHolder owner;

    public SettingsClickListener(DialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", owner.activity.getPackageName(), null));
        // Dismissal comes after startActivity, so an exception from starting the settings screen
        // skips it.
        owner.activity.startActivity(intent);
        DialogHolder.getDialog(owner).dismiss();
    }
}
