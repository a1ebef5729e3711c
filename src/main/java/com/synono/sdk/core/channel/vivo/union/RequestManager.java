/*
 * Keeps one process-wide map from game package name to the LaunchRequest last sent for it, guarded
 * by the instance lock. send records the request first, then wraps it in a
 * RestoreLoginStateCommand and dispatches it to that package through RequestDispatcher.
 * getLoginInfo and getLoginResult read the recorded entry back and give null for a package that
 * never went through send.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.HashMap;

/**
 * The logins handed to the companion app, per game package, and the app id of this run.
 */
public class RequestManager {
    public static final RequestManager INSTANCE = new RequestManager();
    public final HashMap<String, LaunchRequest> logins = new HashMap<>();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return ConnectDegradeManager.getInstance().appId;
    }

    public synchronized LaunchRequest getLoginInfo(String packageName) {
        return logins.get(packageName);
    }

    public LoginResult getLoginResult(String packageName) {
        return getLoginInfo(packageName);
    }

    /** Keeps the login for the package and restores it in the companion app. */
    public void send(String packageName, LaunchRequest request, ResultCallback callback) {
        synchronized (this) {
            // Stored before the command goes out, so a lookup made while the command is being
            // handled already finds it; a second send for the same package replaces the entry.
            logins.put(packageName, request);
        }
        RestoreLoginStateCommand command = new RestoreLoginStateCommand();
        command.restoreLoginState(request);
        RequestDispatcher.getInstance().sendCommand(packageName, command);
        if (callback != null) {
            // Success with code "0" is reported as soon as the command is handed on; no answer
            // from the companion app is awaited.
            callback.onResult(true, "0", null);
        }
    }
}
