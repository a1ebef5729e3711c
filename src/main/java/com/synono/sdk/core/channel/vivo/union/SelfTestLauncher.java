/*
 * Starts a SelfTestTask for the given context only when the plugin manager reports self-test as
 * enabled.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class SelfTestLauncher {

	public static void runSelfTest(Context context) {
		if (PluginManager.getInstance().isSelfTestEnabled()) {
			Logger.info("SelfTestManager", "SelfTestTask start");
			new SelfTestTask(context).execute((Void) null);
		}
	}

}
