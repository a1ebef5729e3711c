/*
 * Command with id 50003 that reads the secretaryUnread count from its data and hands it to
 * PluginManager.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/**
 * 未读消息数 我的小助手
 */
public class SecretaryUnreadHandler extends BaseCommand {
    public static final String UNREAD_KEY = "secretaryUnread";

    public SecretaryUnreadHandler() {
        super(50003);
    }

    @Override
    public void execute(Context context, boolean needLogin) {
        // 0 is the fallback given to getInt when reading the count.
        int count = AppInfoUtil.getInt(getValue(UNREAD_KEY), 0);
        PluginManager.getInstance().setUnreadCount(count);
    }
}
