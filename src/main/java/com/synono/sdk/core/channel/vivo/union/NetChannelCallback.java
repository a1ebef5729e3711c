/*
 * Adapts a network channel-ID query to a ChannelInfoCallback. A successful QueryResult supplies
 * its pay status string as the channel info, while any other result type or an error supplies an
 * empty string. Both paths call the callback once per response, and with a null callback the
 * outcome is only logged.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.text.TextUtils;

/* 通过网络直连查询渠道ID的回调。 */
public final class NetChannelCallback implements AuthCallback {
    private static final String TAG = "NetChannelReader";

    // 自定义回调接口
    public final ChannelInfoCallback callback;

    public NetChannelCallback(ChannelInfoCallback channelInfoCallback) {
        this.callback = channelInfoCallback;
    }

    @Override // 接口获取渠道ID成功的回调。
    public void onSuccess(ParseResult parseResult) {
        // Starting from "" means a parse failure still reports an empty string rather than null.
        String channelInfo = "";
        if (parseResult instanceof QueryResult) {
            QueryResult queryResult = (QueryResult) parseResult;
            // The channel ID is taken from the pay status field, which may itself be null or
            // empty.
            channelInfo = queryResult.getPayStatus();
            boolean hasChannel = !TextUtils.isEmpty(channelInfo);
            Logger.d(TAG, "requestChannelInfo, msg = "+queryResult.getOrderId()+", code = " +
                    "" + queryResult.getCode()+", hasChannel = "+hasChannel);
        } else {
            Logger.w(TAG, "requestChannelInfo, entity parse error!");
        }
        if (callback != null) {
            callback.onResult(channelInfo);
        }
    }

    @Override // 接口获取渠道ID失败的回调。
    public void onError(ErrorInfo errorInfo) {
        // A null error skips logging but still reports an empty result below.
        if (errorInfo != null) {
            Logger.e(TAG, "requestChannelInfo, error = "+errorInfo.getMessage()+", error code = " + errorInfo.getCode());
        }
        if (callback != null) {
            callback.onResult("");
        }
    }
}
