/*
 * Runs the check in two steps: start hands this object to a new VersionInterceptor as its
 * completion, and onComplete then runs LoginCheckTask with a result handler that holds this
 * object. Success and each failure code both go to the AuthenticManager singleton, not to a
 * listener.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;

/**
 * One authentication run: the version check first, then the account check through the plugin
 * manager, whose result ends in AuthenticManager.
 */
public class AuthActivity implements ActionCallback.Completion {
    public final Activity activity;

    public AuthActivity(Activity activity) {
        this.activity = activity;
    }

    public static AuthActivity create(AuthenticListener listener, Activity activity, String ctag, String appId, String openId, String token) {
        // Only the activity is kept; the listener and the ids are not stored.
        return new AuthActivity(activity);
    }

    public void start() {
        new VersionInterceptor().setCompletion(this);
    }

    @Override
    public void onComplete() {
        new LoginCheckTask(PluginManager.getInstance(), new UnionResultHandler(new UnionHelper(), this)).run();
    }

    public Activity getActivity() {
        return activity;
    }

    public void onAuthSuccess() {
        AuthenticManager.getInstance().onCheckOk();
    }

    public IntCallback getListener() {
        return code -> AuthenticManager.getInstance().onCheckFailed(code);
    }
}
