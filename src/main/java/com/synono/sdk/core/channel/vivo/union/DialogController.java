/*
 * Other code reaches the dialog through the public field, and Host lets it cancel that dialog or
 * get its activity's context.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/**
 * Holds the authentication dialog that asks for the order before the cashier opens.
 */
public class DialogController {
    public Host dialog;

    public interface Host {
        void cancel();

        Context getActivity();
    }
}
