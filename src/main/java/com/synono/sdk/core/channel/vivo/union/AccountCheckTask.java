/*
 * No-op command object that only passes the fixed value 50102 to the BaseParam constructor.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class AccountCheckTask extends BaseParam {
    @Override
    public void execute(Context context, String data) {
    }

    public AccountCheckTask() {
        super(50102);
    }
}
