/*
 * Contract for handing an ADLogListener to the ad log implementation.
 */
package com.synono.sdk.openapi.base.open.proxy;

import com.synono.sdk.openapi.base.open.listener.ADLogListener;

/**
 * 创建描述: 广告日志注入
 */
public interface ADLogBaseProxy {

    void onADLogListener(ADLogListener listener);
}
