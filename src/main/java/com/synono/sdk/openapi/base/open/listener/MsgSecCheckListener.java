package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 内容安全检测
 */
public interface MsgSecCheckListener {

    void onResult(boolean pass, String message);
}
