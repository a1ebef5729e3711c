/*
 * Click listener that dismisses the owner's dialog for any button pressed. The dialog is fetched
 * through the holder's accessor at click time.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public final DialogHolder owner;
    
    public DialogDismissListener(DialogHolder owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHolder.getDialog(owner).dismiss();
    }
}
