/*
 * Passes the cashier's pay result to AuthenticManager and then closes the dialog held by the
 * CashierOrderCallback that owns it.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Result of the cashier opened after authentication: a paid order passes the check, any other
 * result fails it; the authentication dialog closes either way.
 */
public class CashierCallback implements PayResultListener {
    public final CashierOrderCallback owner;

    public CashierCallback(CashierOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onVivoPayResult(int code, OrderResultInfo result) {
        // Only code 0 counts as paid; any other code is passed on unchanged, and the dialog is
        // cancelled after reporting either way.
        if (code == 0) {
            AuthenticManager.getInstance().onCheckOk();
        } else {
            AuthenticManager.getInstance().onCheckFailed(code);
        }
        owner.dialog.dialog.cancel();
    }
}
