package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 登出
 */
public interface LogoutListener {

    void onLogoutSuccess();

    void onLogoutFailure(int code, String message);
}
