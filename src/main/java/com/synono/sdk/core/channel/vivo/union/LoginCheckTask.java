/*
 * Runnable that starts an account check for authentication. The caller's callback is stored on the
 * manager before any check, so it is set even when the task stops early. If the manager is not
 * ready, the status becomes 1; if authentication is unsupported, it becomes 2; otherwise an
 * AccountCheckTask command is sent.
 */
package com.synono.sdk.core.channel.vivo.union;

public class LoginCheckTask implements Runnable {

	public final PluginManager manager;
	public final IntCallback authRequest;


	public LoginCheckTask(PluginManager manager, IntCallback authRequest) {
		this.manager = manager;
		this.authRequest = authRequest;
	}

	@Override
	public void run() {
		PluginManager.setAuthRequest(manager, authRequest);
		if (!PluginManager.isReady(manager)) {
			manager.setStatus(1);
			return;
		}
		if (!PluginManager.getCapabilities(manager).supportsAuthentic()) {
			manager.setStatus(2);
			return;
		}
		AccountCheckTask accountCheck = new AccountCheckTask();
		RequestDispatcher.getInstance().sendCommand(PluginManager.getContext(manager).getPackageName(), accountCheck);
	}

}
