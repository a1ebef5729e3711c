/*
 * Command with id 10004 that reads the floating ball's x and y from its data and passes them to
 * PluginManager.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/**
 * 悬浮球位置
 */
public class AssistPositionHandler extends BaseCommand {
    public static final String ASSIST_X_KEY = "assitX";
    public static final String ASSIST_Y_KEY = "assitY";

    public AssistPositionHandler() {
        super(10004);
    }

    @Override
    public void init(Context context, String data) {
        super.init(context, data);
    }

    @Override
    public void execute(Context context, boolean needLogin) {
        // 0 is given to AppInfoUtil.getInt as the fallback for each coordinate.
        PluginManager.getInstance().setAssistPosition(AppInfoUtil.getInt(getValue(ASSIST_X_KEY), 0), AppInfoUtil.getInt(getValue(ASSIST_Y_KEY), 0));
    }
}
