/*
 * Shared state for the permission dialogs, read through static getters that take the host; every
 * outcome reaches the listener through finishWithResult, and proceed is the success path.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.Map;

/**
 * Host of the permission dialogs: the activity and its extras, the dialogs on show, and the
 * listener told how the permission step ended (0 when it went on, else the code).
 */
public class DialogHost {
    public Activity activity;
    public Context context;
    public Map extras;
    public Dialog dialog;
    public Dialog nonVivoDialog;
    public IntCallback listener;

    public static Dialog getDialog(DialogHost host) {
        return host.dialog;
    }

    public static Dialog getNonVivoDialog(DialogHost host) {
        return host.nonVivoDialog;
    }

    public static Context getContext(DialogHost host) {
        return host.context;
    }

    /**
     * The proceeded flag wins over code: (true, 5) reports 0 and (false, 5) reports 5, while
     * (false, 0) also reports 0 and so reads as going on. With no listener the outcome is dropped.
     */
    public static void finishWithResult(DialogHost host, boolean proceeded, int code) {
        if (host.listener != null) {
            host.listener.onResult(proceeded ? 0 : code);
        }
    }

    /** Goes on past the permission step. */
    public void proceed() {
        finishWithResult(this, true, 0);
    }
}
