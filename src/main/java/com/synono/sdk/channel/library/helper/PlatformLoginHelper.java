/*
 * Validates a channel login with the server. It builds a map of uid, session, the configured
 * platform type and any caller extras, logs it with the session masked, and adds the signing
 * fields through PlatformApiManager before sending. The result is passed to the listener as
 * success or failure, always followed by finish; a null listener still sends the request.
 */
package com.synono.sdk.channel.library.helper;

import com.synono.sdk.channel.library.api.PlatformApiManager;
import com.synono.sdk.channel.library.listener.VerifyLoginListener;
import com.synono.sdk.openapi.base.open.helper.SDKChannelConfigHelper;
import com.synono.sdk.openapi.base.open.http.network.HttpResultObserver;

import java.util.HashMap;
import java.util.Map;

public class PlatformLoginHelper {

    public static final String PLATFORM_TYPE = "platform_type";

    /** 登录校验 */
    public static void loginVerify(String uid, String session, Map<String, String> extra, VerifyLoginListener verifyLoginListener) {

        // 登录校验请求参数
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("session", session);
        data.put("platform_type", SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(PLATFORM_TYPE));

        // Extras are merged after the three base keys, so an extra named uid, session or
        // platform_type replaces them. The signing helper then overwrites pid, uuid, t and sign.
        if (extra != null && !extra.isEmpty()) {

            data.putAll(extra);
        }

        // 日志中不输出 session
        Map<String, String> logData = new HashMap<>(data);
        logData.put("session", "***");
        // The masked copy is made after the extras are merged, so extra values are logged as
        // given; only the session key is hidden.
        PlatformLogHelper.d(String.format("登录校验数据：%s", logData.toString()));

        // 发起接口请求
        PlatformApiManager.getInstance().loginVerify(PlatformApiManager.assignLoginVerifyBaseParams(data), new HttpResultObserver<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (verifyLoginListener != null) {
                    verifyLoginListener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int error, Throwable throwable) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", error, throwable));
                if (verifyLoginListener != null) {
                    // A null throwable still gives the listener a message, using the fixed
                    // fallback text.
                    verifyLoginListener.onVerifyLoginFailure(error, throwable != null ? throwable.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (verifyLoginListener != null) {
                    verifyLoginListener.onVerifyLoginFinish();
                }
            }
        });
    }
}
