/*
 * Command 50101 goes to BaseParam; setAnimType stores the type as decimal text, e.g. 2 becomes
 * "2".
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Asks the companion app to play a light animation of the given type.
 */
public class LightAnimRequest extends BaseParam {
    public LightAnimRequest() {
        super(50101);
    }

    public void setAnimType(int animType) {
        putParam("animType", String.valueOf(animType));
    }
}
