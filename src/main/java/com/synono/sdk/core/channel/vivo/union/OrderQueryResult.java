/*
 * Parsed result of an order query, holding a status and a result code.
 */
package com.synono.sdk.core.channel.vivo.union;

public class OrderQueryResult extends ParseResult {

	public int status;
	public int resultCode;

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	/**
	 * Both must hold, e.g. status 200 with code 0 succeeds, while status 200 with code -1 or
	 * status 500 with code 0 fails.
	 */
	public boolean isSuccess() {
		return status == 200 && resultCode != -1;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
