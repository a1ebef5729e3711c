/*
 * When the manager is not connected, run does nothing and the callback is not stored. Otherwise
 * the callback is registered first. An invalid session is then reported to the login handler as a
 * failed login and the callback cleared, while a valid one sends a SessionValidCommand under the
 * context's package name.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Checks the session state of the current plugin service once the manager is connected.
 */
public class SessionCheckTask implements Runnable {
    public final PluginManager manager;
    public final ResultCallback callback;

    public SessionCheckTask(PluginManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PluginManager.isConnected(manager)) {
            // Set before either branch runs; only the invalid-session branch clears it again.
            PluginManager.setCallback(manager, callback);
            PluginService service = PluginManager.getServiceHolder(manager).getService();
            boolean isSessionInvalid = false;
            // Only a PluginServiceImpl can report an invalid session; any other service type, or
            // null, counts as valid.
            if (service instanceof PluginServiceImpl) {
                isSessionInvalid = ((PluginServiceImpl) service).isSessionInvalid();
            }
            if (isSessionInvalid) {
                PluginManager.getLoginHandler(manager).onLoginResult(false, null, null);
                PluginManager.setCallback(manager, (ResultCallback) null);
            } else {
                SessionValidCommand command = new SessionValidCommand();
                ActivityLauncher.getInstance().sendCommand(PluginManager.getContext(manager).getPackageName(), command);
            }
        }
    }
}
