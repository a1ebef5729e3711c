/*
 * Success requires no exception and a non-empty comment. The comment also serves as the message,
 * and getCode maps success to STATE_SUCCESS or STATE_FAILED.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Channel read from the trailer at the end of the ZIP comment (content, 2-byte length, magic).
 */
public class ApkChannelInfo extends ChannelState {
    public String channel;
    public String comment;
    public long digestPos;
    public short commentLengthPos;

    @Override
    public boolean isSuccess() {
        return exception == null && comment != null && !comment.isEmpty();
    }

    @Override
    public String getMessage() {
        return comment;
    }

    @Override
    public int getCode() {
        return isSuccess() ? STATE_SUCCESS : STATE_FAILED;
    }
}
