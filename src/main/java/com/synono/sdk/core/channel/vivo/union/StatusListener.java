/*
 * Listener with two callbacks, one taking a supported flag and one with no arguments.
 */
package com.synono.sdk.core.channel.vivo.union;

public interface StatusListener {

	void onResult(boolean supported);

	void onComplete();

}
