/*
 * Contract for data reporting: initTracker receives the Application, then submitEvent takes a
 * name, an untyped parameter and a listener, matching APIBaseProxy.submitEvent.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.app.Application;

import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;

/**
 * 创建描述: 数据上报
 */
public interface TrackerBaseProxy {

    void initTracker(Application application);

    void submitEvent(String eventName, Object eventParam, SubmitEventListener eventListener);
}
