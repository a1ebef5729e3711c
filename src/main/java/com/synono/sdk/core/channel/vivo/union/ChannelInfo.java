/*
 * Filled by ApkSigningBlockParser.readChannelFromBlock; it counts as a success only when that read
 * found a non-empty value and no exception was set.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Channel read from an ID-value pair of the APK signing block. The pair's value is the channel
 * text; the offsets describe the file as it was before the pair was added.
 */
public class ChannelInfo extends ChannelState {
    public String channel;
    public String description;
    public long startOffset;
    public long blockOffset;
    public long sectionLength;
    public long sectionGap;
    public long endOffset;
    public int checksum;

    @Override
    public boolean isSuccess() {
        // A pair whose value is empty reports STATE_FAILED, just like a missing pair.
        return exception == null && description != null && !description.isEmpty();
    }

    @Override
    public String getMessage() {
        return description;
    }

    @Override
    public int getCode() {
        return isSuccess() ? STATE_SUCCESS : STATE_FAILED;
    }
}
