/*
 * Turns a network response into RealNameCallback events. A successful OrderQueryResult reports the
 * user as verified and passes the result code as the age argument. An unsuccessful result or a
 * network error reports failure.
 */
package com.synono.sdk.core.channel.vivo.union;

public class RealNameResponseCallback implements AuthCallback {
    public final H5Policy requester;

    public final RealNameCallback listener;

    public RealNameResponseCallback(H5Policy h5Policy, RealNameCallback realNameCallback) {
        requester = h5Policy;
        listener = realNameCallback;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        // The cast is unchecked, so any other ParseResult subtype throws ClassCastException here.
        OrderQueryResult orderQueryResult = (OrderQueryResult) parseResult;
        int resultCode = orderQueryResult.getResultCode();
        if (orderQueryResult.isSuccess()) {
            listener.onGetRealNameInfoSucc(true, resultCode);
        } else {
            listener.onGetRealNameInfoFailed();
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        listener.onGetRealNameInfoFailed();
    }
}
