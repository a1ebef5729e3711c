/*
 * Lets plugin tests reach a logged-in state in one call and read the newest callback message as
 * JSON.
 */
package com.synono.sdk.core.proxy.plugin;


import com.alibaba.fastjson.JSONObject;
import com.synono.host.HostTestBase;

import java.util.List;

/** The app started as Unity runs it, with helpers to log in and to press a dialog button by its text. */
public abstract class PluginTestBase extends HostTestBase {

    /** Launches, waits for init, then logs in through Unity's call. */
    protected void launchAndLogin() {
        launchAndInit();
        activity.loginJYSDK();
        // Login is asynchronous, so the wait on the first login message is what makes the state
        // usable.
        waitFor(() -> !unity("OnJYSDKLogin").isEmpty());
    }

    protected static JSONObject last(String method) {
        List<String> messages = unity(method);
        // Takes the final message, so after repeated calls a test sees the latest result; an empty
        // list throws IndexOutOfBoundsException, so a caller must wait for a message first.
        return JSONObject.parseObject(messages.get(messages.size() - 1));
    }

    /** Presses the button with this text in the newest dialog on screen. */
    protected void press(String text) {
        click(text);
    }
}
