/*
 * Parameter handler registered under id 13. Its execute ignores both the context and the value.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class NoOpCommand13 extends BaseParam {
    public NoOpCommand13() {
        super(13);
    }
    
    @Override
    public void execute(Context context, String value) {
    
    }
}
