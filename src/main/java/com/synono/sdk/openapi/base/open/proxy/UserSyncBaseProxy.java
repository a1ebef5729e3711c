/*
 * Contract for handing a UserSyncListener to the implementation.
 */
package com.synono.sdk.openapi.base.open.proxy;

import com.synono.sdk.openapi.base.open.listener.UserSyncListener;

/**
 * 创建描述: 用户信息同步注入
 */
public interface UserSyncBaseProxy {

    void onUserSyncListener(UserSyncListener listener);
}
