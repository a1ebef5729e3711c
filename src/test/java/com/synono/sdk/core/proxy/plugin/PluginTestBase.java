package com.synono.sdk.core.proxy.plugin;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synono.host.HostTestBase;

import java.util.List;

/** The app started as Unity runs it, with helpers to log in and to press a dialog button by its text. */
public abstract class PluginTestBase extends HostTestBase {

    /** Launches, waits for init, then logs in through Unity's call. */
    protected void launchAndLogin() {
        launchAndInit();
        activity.loginJYSDK();
        waitFor(() -> !unity("OnJYSDKLogin").isEmpty());
    }

    protected static JSONObject last(String method) {
        List<String> messages = unity(method);
        return JSONObject.parseObject(messages.get(messages.size() - 1));
    }

    /** Presses the button with this text in the newest dialog on screen. */
    protected void press(String text) {
        List<Dialog> dialogs = shownDialogs();
        View button = find(dialogs.get(dialogs.size() - 1).getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text + " on " + screenText());
        }
        button.performClick();
        pump();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs an action that ends the process, stopping System.exit; fails if it does not exit. */
    protected static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
