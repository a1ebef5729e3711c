/*
 * Receives the outcome of one request: an ErrorInfo on failure or a ParseResult on success.
 */
package com.synono.sdk.core.channel.vivo.union;

public interface AuthCallback {

    /**
     * 请求失败回调
     */
    void onError(ErrorInfo info);

    /**
     * 请求成功回调
     */
    void onSuccess(ParseResult info);

}
