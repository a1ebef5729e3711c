/*
 * Routes an integer result for an AuthActivity. A result of 0 is handled as authentication
 * success, and -500 opens a jump URI from the host's activity. Every other code goes unchanged to
 * the host's listener.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;

import java.util.HashMap;

public class UnionResultHandler implements IntCallback {
    public final UnionHelper helper;
    public final AuthActivity host;

    public UnionResultHandler(UnionHelper helper, AuthActivity host) {
        this.helper = helper;
        this.host = host;
    }

    @Override
    public void onResult(int resultCode) {
        if (resultCode == 0) {
            host.onAuthSuccess();
            return;
        }
        if (resultCode == -500) {
            Activity targetActivity = host.getActivity();
            HashMap params = new HashMap();
            // The same params map is used to build the URI and is also passed to JumpLauncher.
            params.put("j_type", String.valueOf(1002));
            params.put("type", "2");
            JumpLauncher.launch(targetActivity, UriBuilder.buildUri("vivounion://union.vivo.com/openjump", params), targetActivity.getPackageName(), params);
            return;
        }
        host.getListener().onResult(resultCode);
    }
}
