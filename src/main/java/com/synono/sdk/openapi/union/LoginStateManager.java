/*
 * Holds one logged-in flag for the whole process, which markLoggedIn and markLoggedOut set and
 * clear and isLoggedIn reads. The lazily created singleton uses double-checked locking on a
 * volatile field.
 */
package com.synono.sdk.openapi.union;

/**
 * Whether an account is logged in, as the SDK's results last said.
 */
public class LoginStateManager {
    private static volatile LoginStateManager instance;
    /**
     * Volatile, so a change made on one thread is seen by the next read on another.
     */
    private volatile boolean loggedIn;

    public static LoginStateManager getInstance() {
        if (instance == null) {
            synchronized (LoginStateManager.class) {
                if (instance == null) {
                    instance = new LoginStateManager();
                }
            }
        }
        return instance;
    }

    public void markLoggedIn() {
        loggedIn = true;
    }

    public void markLoggedOut() {
        loggedIn = false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
