/*
 * Converts request outcomes into ActivityTracker.AllowCallback integer codes. A missing error or
 * code 0 gives -1, other errors or an unsuccessful response give -2, and success gives 1 or 0 from
 * the response flag.
 */
package com.synono.sdk.core.channel.vivo.union;

public final class AuthCallbackAdapter implements AuthCallback {
	public final ActivityTracker.AllowCallback callback;

	public AuthCallbackAdapter(ActivityTracker.AllowCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onError(ErrorInfo error) {
		// ErrorInfo(0) is the network-failure case, so it maps to -1 with no message, the same as
		// a null error.
		if (null != error && error.getCode() != 0) {
			callback.onResult(-2, null);
		} else {
			callback.onResult(-1, null);
		}
	}

	@Override
	public void onSuccess(ParseResult response) {
		// Expects the parser to have produced an ApiResponse; any other ParseResult fails this
		// cast.
		ApiResponse apiResponse = (ApiResponse) response;
		if (apiResponse.isSuccess()) {
			callback.onResult(apiResponse.isFlag() ? 1 : 0, apiResponse.getMessage());
		} else {
			callback.onResult(-2, apiResponse.getMessage());
		}

	}
}
