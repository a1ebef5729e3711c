/*
 * A cancelable progress dialog that stays shown while its text is updated, with a dismiss that is
 * safe to call when it is not showing.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.content.Context;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * A spinner with a line of text, shown while something loads.
 */
public class LoadingDialog extends XBaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_loading_dialog_layout"));
        // Back closes it, so a page that never finishes loading cannot trap the player.
        setCancelable(true);
    }

    /**
     * Shows the dialog with this text, or only changes the text when it is already showing.
     */
    public void showDialog(String text) {
        // The text is set before the visibility check, so a repeat call on a showing dialog still
        // updates what it says.
        setText("jy_sdk_loading_dialog_tipTv", text);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * The isShowing check makes repeat calls, or calls made before any show, do nothing.
     */
    public void removeDiaog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
