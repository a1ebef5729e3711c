/*
 * Turns the answer of the channel query into one ReportHelper.reportResult call: an error reports
 * its message, a 200 answer reports the channel held by ActivityTracker, and anything else reports
 * the answer's data as a failure.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/* 异步查询渠道ID的回调。 */
public final class ChannelReportCallback implements AuthCallback {
    public final Context context;

    public ChannelReportCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // errorInfo is read without a null check; its message becomes the failure reason.
        ReportHelper.reportResult(context, false, errorInfo.getMessage());
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        // A null result or any code other than 200 counts as failure; a null result reports an
        // empty message.
        if (parseResult == null || parseResult.getCode() != 200) {
            ReportHelper.reportResult(context, false, parseResult == null ? "" : (String) parseResult.getData());
        } else {
            // On success the tracked channel is reported, not the response data.
            ReportHelper.reportResult(context, true, ActivityTracker.getInstance().getChannel());
        }
    }
}
