/*
 * Receives the looked-up order for a pending payment: a null order fails the check with code 105
 * and cancels the dialog, otherwise the cashier is started on the dialog's activity with a
 * CashierCallback wrapping this object.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;

public class CashierOrderCallback implements OrderCallback {
    public final DialogController dialog;

    public CashierOrderCallback(DialogController dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onOrder(LaunchParams order) {
        if (order == null) {
            AuthenticManager.getInstance().onCheckFailed(105);
            dialog.dialog.cancel();
        } else {
            Activity activity = (Activity) dialog.dialog.getActivity();
            Logger.debug("Authentic.AuthenticDialogActivity", " queryPayGameOrderInfo success and go cashier tab !");
            SwitchPolicyManager.getInstance().getPolicy().startCashier(activity, order, new CashierCallback(this));
        }
    }
}
