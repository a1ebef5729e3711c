/*
 * Contract for OAID: initOAID starts the lookup with a listener, and the other methods report
 * support, an error code and the OAID value.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.content.Context;

import com.synono.sdk.openapi.base.open.listener.OAIDListener;

/**
 * 创建描述: OAID
 */
public interface OAIDBaseProxy {

    void initOAID(Context context, OAIDListener listener);

    boolean isSupportOaid();

    int getErrorCode();

    String getOAID();
}
