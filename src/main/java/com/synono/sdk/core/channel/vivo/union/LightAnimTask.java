/*
 * Runnable that asks the plugin to play a light animation of the given type: nothing happens while
 * the manager is not ready, a warning is logged when the plugin lacks support, and otherwise a
 * LightAnimRequest is sent, addressed by the manager context's package name.
 */
package com.synono.sdk.core.channel.vivo.union;

public class LightAnimTask implements Runnable {

	public final PluginManager manager;
	public final int animType;

	public LightAnimTask(PluginManager manager, int animType) {
		this.manager = manager;
		this.animType = animType;
	}

	@Override
	public void run() {
		if (PluginManager.isReady(manager)) {
			if (!PluginManager.getCapabilities(manager).supportsLightAnim()) {
				Logger.warn("UnionManager", "showLightAnim is not support, please update the apk version");
				return;
			}
			LightAnimRequest request = new LightAnimRequest();
			request.setAnimType(animType);
			RequestDispatcher.getInstance().sendCommand(PluginManager.getContext(manager).getPackageName(), request);
		}
	}

}
