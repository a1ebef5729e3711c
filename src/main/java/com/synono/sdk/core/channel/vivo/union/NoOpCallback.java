/*
 * Parameter command with code 11 whose execute ignores the message and does nothing.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class NoOpCallback extends BaseParam {

	public NoOpCallback() {
		super(11);
	}

	@Override
	public void execute(Context context, String message) {
	}

}
