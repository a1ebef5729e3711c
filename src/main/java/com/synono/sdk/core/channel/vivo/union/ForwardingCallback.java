/*
 * Wraps a request callback so every result is first logged by DeviceIdUtils.logResult and then
 * handed on; with a null delegate the result is only logged.
 */
package com.synono.sdk.core.channel.vivo.union;

public final class ForwardingCallback implements RequestClient.RequestCallback {

	public final RequestClient.RequestCallback delegate;

	public ForwardingCallback(RequestClient.RequestCallback delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onResult(RequestClient.RequestResult result) {
		DeviceIdUtils.logResult(result);

		if (delegate != null) {
			delegate.onResult(result);
		}
	}

}
