/*
 * AuthCallback for an order query that only logs success or failure under the ReOrderHelper tag,
 * without reading the result or the error.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * 查询订单结果处理逻辑
 */
public class QueryOrderCallback implements AuthCallback {
    public final ReOrderHelper helper;

    public QueryOrderCallback(ReOrderHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        Logger.info("ReOrderHelper", "query order success");
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Logger.info("ReOrderHelper", "query order fail");
    }
}
