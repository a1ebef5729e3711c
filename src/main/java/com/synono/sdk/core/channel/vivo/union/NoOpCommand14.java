/*
 * Parameter handler registered under id 14. Its execute ignores both the context and the value.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class NoOpCommand14 extends BaseParam {
    public NoOpCommand14() {
        super(14);
    }
    
    @Override
    public void execute(Context context, String value) {
    
    }
}
