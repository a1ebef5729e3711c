/*
 * Result callback built with code 30006; when a result arrives it reads the result code, agreement
 * number and caller agreement number from its stored params and passes all three to
 * PluginManager.onAgreementResult.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class AgreementResult extends ParamCallback {
    public static final String CP_AGREEMENT_NO_KEY = "cpAgreementNo";
    public static final String AGREEMENT_NO_KEY = "agreementNo";
    public static final String RESULT_CODE_KEY = "resultCode";

    public AgreementResult() {
        super(30006);
    }

    @Override
    public void onResult(Context context, boolean requested) {
        PluginManager.getInstance().onAgreementResult(getParam(RESULT_CODE_KEY), getParam(AGREEMENT_NO_KEY), getParam(CP_AGREEMENT_NO_KEY));
    }

    @Override
    public void onMessage(Context context, String message) {
        super.onMessage(context, message);
    }
}
