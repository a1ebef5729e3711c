/*
 * Handles command 50202 by reading the authentication result code from the command's parameters
 * and passing it to PluginManager.setAuthResult; an unsuccessful command reports nothing.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class AuthenticStatusCallback extends BaseCommand {

	public AuthenticStatusCallback() {
		super(50202);
	}

	@Override
	public void execute(Context context, boolean success) {
		if (!success) {
			return;
		}

		// 103 is reported unless the result code is parsed or parsing fails
		int resultCode = 103;
		String authenticOriginCode;
		String authenticResultCode;
		try {
			authenticOriginCode = this.getParam("authenticOriginCode");
			authenticResultCode = this.getParam("authenticResultCode");
			Logger.debug("Authentic.QueryAuthenticStatusCallback", "doExec: origin = " + authenticOriginCode + "; result = " + authenticResultCode);
			resultCode = Integer.valueOf(authenticResultCode);
		} catch (Exception e) {
			// A missing or non-numeric result code makes Integer.valueOf throw, e.g. null or
			// "abc", so 104 is reported instead.
			resultCode = 104;
			Logger.error("Authentic.QueryAuthenticStatusCallback", "parser result is error. " + e);
		} finally {
			// Runs on every path past the early return, so exactly one result reaches the plugin
			// manager.
			PluginManager.getInstance().setAuthResult(resultCode);
		}
	}

}
