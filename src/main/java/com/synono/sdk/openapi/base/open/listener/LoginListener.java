package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.model.UserInfo;

/**
 * 创建描述: 登录
 */
public interface LoginListener {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailure(int code, String message);

    void onLoginCancel();
}
