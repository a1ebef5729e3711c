/*
 * Base for the vivo tests: it opens the account page through RealNameManager with a callback that
 * records every account event, and can wait for a login to finish.
 */
package com.synono.sdk.core.channel.vivo;

import com.synono.host.HostTestBase;
import com.synono.sdk.core.channel.vivo.union.AccountLoginCallback;
import com.synono.sdk.core.channel.vivo.union.OverlayController;
import com.synono.sdk.core.channel.vivo.union.RealNameManager;

import java.util.ArrayList;
import java.util.List;

/** The app started and initialised, with the vivo account's events recorded. */
public abstract class VivoTestBase extends HostTestBase {
    /**
     * The events recorded by the account callback, in the form "login user openId token", "logout
     * code" or "cancel".
     */
    protected final List<String> accountEvents = new ArrayList<>();

    /** Opens vivo's account page through the facade, as the user plugin does. */
    protected void openAccountPage() {
        // The callback is registered before login starts, so the page's outcome always has a
        // receiver.
        RealNameManager.registerAccountCallback(activity, new AccountLoginCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                accountEvents.add("login " + userName + " " + openId + " " + authToken);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                accountEvents.add("logout " + code);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                accountEvents.add("cancel");
            }
        });
        RealNameManager.login(activity);
    }

    protected void loginAccount() {
        openAccountPage();
        // Done once an event has arrived and the overlay page is no longer on top.
        waitFor(() -> !accountEvents.isEmpty() && !(topActivity() instanceof OverlayController));
    }
}
