/*
 * Click handler that passes every click to PackageUtils.onDialogButtonClick, whatever view was
 * clicked, while keeping the dialog listener it was built with.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {

    public final UnionDialog.DialogListener dialogListener;

    public ButtonClickListener(UnionDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        PackageUtils.onDialogButtonClick();
    }
}
