/*
 * Runnable that fetches the given PluginManager's initializer and calls init on it when run.
 */
package com.synono.sdk.core.channel.vivo.union;

public class InitTask implements Runnable {

	public final PluginManager manager;

	public InitTask(PluginManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		PluginManager.getInitializer(manager).init();
	}

}
