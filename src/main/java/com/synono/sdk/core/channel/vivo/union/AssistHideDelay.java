/*
 * Command parameter with code 10002 that carries a hide delay and a reason, both stored as
 * strings. For example, setHideInfo(3000, r) stores hideDelay "3000". Dispatching it does nothing
 * on this side.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/**
 * 设置隐藏浮窗
 */
public class AssistHideDelay extends BaseParam {

    public static final String KEY_HIDE_DELAY = "hideDelay";
    public static final String KEY_ASSIT_REASON = "assitReason";

    public AssistHideDelay() {
        super(10002);
    }

    public void setHideInfo(long delay, String reason) {
        putParam(KEY_HIDE_DELAY, String.valueOf(delay));
        putParam(KEY_ASSIT_REASON, reason);
    }

    @Override
    public void onDispatch(Context context, String data) {

    }
}
