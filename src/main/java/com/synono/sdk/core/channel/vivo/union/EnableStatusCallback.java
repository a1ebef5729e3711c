/*
 * Handles command 50103 by mapping the "enable" parameter to a plugin status: "true" in any case
 * gives 0, anything else, including a missing value, gives 3; the success flag is not read.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class EnableStatusCallback extends BaseCommand {

	public static final String ENABLE_KEY = "enable";

	public EnableStatusCallback() {
		super(50103);
	}

	@Override
	public void execute(Context context, boolean success) {
		boolean enable = Boolean.parseBoolean(getParam(ENABLE_KEY));
		PluginManager.getInstance().setStatus(enable ? 0 : 3);
	}

}
