/*
 * Command 40003 that saves a finger code parameter in the fingerprint store. A null or empty code
 * returns early and leaves the store untouched.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.text.TextUtils;

public class FingerCodeCommand extends BaseCommand {
    public static final String FINGER_CODE_KEY = "finger_code";

    public FingerCodeCommand() {
        super(40003);
    }

    @Override
    public void execute(Context context, boolean authenticated) {
        String fingerCode = getParam(FINGER_CODE_KEY);
        if (TextUtils.isEmpty(fingerCode)) return;
        FingerprintStore store = FingerprintStore.getInstance(context);
        store.saveFingerCode(fingerCode);
    }
}
