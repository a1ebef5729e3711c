/*
 * Parameter with id 17 that stores channel info under the channelInfo key; init ignores its
 * arguments, so the value only comes from saveChannelInfo.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/**
 * vivo渠道信息
 */
public class ChannelInfoStore extends BaseParam {
    public static final String KEY_CHANNEL_INFO = "channelInfo";

    public ChannelInfoStore() {
        super(17);
    }

    public void saveChannelInfo(String channelInfo) {
        putValue(KEY_CHANNEL_INFO, channelInfo);
    }

    @Override
    public void init(Context context, String data) {
    }
}
