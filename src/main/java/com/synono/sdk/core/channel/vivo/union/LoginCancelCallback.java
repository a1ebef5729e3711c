/*
 * Handles command 20003, a login cancellation, by forwarding the login type to
 * PluginManager.onLoginCancel.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.text.TextUtils;

public class LoginCancelCallback extends BaseCommand {

	public static final String CALLBACK_NAME = "LoginCancelCallback";
	public static final String LOGIN_TYPE_KEY = "loginType";

	public LoginCancelCallback() {
		super(20003);
	}

	@Override
	public void execute(Context context, boolean success) {
		String type = getParam(LOGIN_TYPE_KEY);
		// A missing or empty type falls back to "0", so onLoginCancel never receives null or an
		// empty string.
		if (TextUtils.isEmpty(type)) {
			type = "0";
		}
		PluginManager.getInstance().onLoginCancel(type);
	}

	@Override
	public void execute(Context context, String data) {
		super.execute(context, data);
	}

}
