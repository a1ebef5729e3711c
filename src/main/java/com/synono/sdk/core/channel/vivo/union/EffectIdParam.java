/*
 * Request parameter with code 50104 that carries an effect ID as a decimal string under effectID;
 * results passed to handle are ignored.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class EffectIdParam extends BaseParam {
    public static final String EFFECT_ID_KEY = "effectID";

    public EffectIdParam() {
        super(50104);
    }

    public void setEffectId(int effectId) {
        put(EFFECT_ID_KEY, String.valueOf(effectId));
    }

    @Override
    public void handle(Context context, String result) {
    }
}
