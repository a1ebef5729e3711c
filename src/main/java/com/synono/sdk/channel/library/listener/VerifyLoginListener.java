/*
 * Receives a login check result: a string map on success, or a code and message on failure, plus a
 * separate finish notice.
 */
package com.synono.sdk.channel.library.listener;

import java.util.Map;

/**
 * 登录校验监听
 */
public interface VerifyLoginListener {

    void onVerifyLoginSuccess(Map<String, String> data);

    void onVerifyLoginFailure(int code, String message);

    void onVerifyLoginFinish();
}
