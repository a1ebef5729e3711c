/*
 * Authentication step that lets the chain continue when AuthenticManager's query for authentic
 * returns true. Otherwise it opens a vivounion openjump URL with j_type 1002 and type 1.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;

import java.util.HashMap;

public class VersionInterceptor implements ActionCallback {
    private void launchOpenJump(ActionCallback.Completion completion) {
        // The completion must be an AuthActivity; any other implementation fails this cast.
        Activity activity = ((AuthActivity) completion).getActivity();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("j_type", String.valueOf(1002));
        params.put("type", "1");
        String jumpUrl = UriBuilder.build("vivounion://union.vivo.com/openjump", params);
        JumpLauncher.launch(activity, jumpUrl, activity.getPackageName(), params);
    }

    @Override
    public void setCompletion(ActionCallback.Completion completion) {
        Logger.info("Authentic.VersionInterceptor", "VersionInterceptor start !");
        if (AuthenticManager.getInstance().queryAuth("authentic")) {
            Logger.info("Authentic.VersionInterceptor", "VersionInterceptor OK !");
            completion.onComplete();
        } else {
            Logger.info("Authentic.VersionInterceptor", "VersionInterceptor failed And Go Dialog !");
            // onComplete is not called on this path, so the chain does not advance from here.
            launchOpenJump(completion);
        }
    }
}
