/*
 * AuthCallback for posting a re-order that only logs success or failure under the ReOrderHelper
 * tag; it reads neither the result nor the error.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * 重新下单结果处理逻辑
 */
public class PostOrderCallback implements AuthCallback {
    public final ReOrderHelper helper;

    public PostOrderCallback(ReOrderHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        Logger.info("ReOrderHelper", "post order success");
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Logger.info("ReOrderHelper", "post order fail");
    }
}
