/*
 * Runnable that delivers a channel result later: when run, it passes the resolved ChannelSource
 * value, the channel ID and the extra string to the entry's onResult.
 */
package com.synono.sdk.core.channel.vivo.union;

public class CallbackTask implements Runnable {
    public final ChannelSource channelSource;
    public final BaseParam pluginEntry;
    public final String channelId;
    public final String extra;

    public CallbackTask(ChannelSource channelSource, BaseParam pluginEntry, String channelId, String extra) {
        this.channelSource = channelSource;
        this.pluginEntry = pluginEntry;
        this.channelId = channelId;
        this.extra = extra;
    }

    @Override
    public void run() {
        // The source is resolved at run time, not when the task is built.
        pluginEntry.onResult(ChannelSource.resolve(channelSource), channelId, extra);
    }
}
