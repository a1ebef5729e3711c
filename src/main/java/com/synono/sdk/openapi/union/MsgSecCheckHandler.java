/*
 * Sends a message for a sensitive-word check and reports the verdict through MsgSecCheckListener.
 * The request reuses InitInfoReporter.common, so it carries the same pid, uuid, user id, time and
 * sign as the logs, plus the content. Each of BaseHttp's three callbacks makes one listener call
 * when a listener is given.
 */
package com.synono.sdk.openapi.union;

import com.alibaba.fastjson.JSONObject;
import com.synono.sdk.openapi.base.open.constants.ParamsConstants;
import com.synono.sdk.openapi.base.open.constants.UrlConstants;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.MsgSecCheckListener;

import java.util.Map;

/**
 * Asks the sensitive-word server whether a message may be shown; the listener gets the verdict and
 * the server's message.
 */
public class MsgSecCheckHandler {

    public static void check(String message, MsgSecCheckListener listener) {
        Map<String, String> params = InitInfoReporter.common();
        // A null message is sent as empty text rather than left out.
        params.put(ParamsConstants.CONTENT, message == null ? "" : message);
        BaseHttp.post(UrlConstants.MSG_SEC_CHECK_URL, params, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                boolean pass = false;
                String msg;
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    JSONObject data = json.getJSONObject("data");
                    // A pass needs all three: code 0, a data object, and data.pass equal to 1; for
                    // example, code 0 with pass 0 is a refusal that still carries the server's
                    // msg.
                    pass = json.getIntValue("code") == 0 && data != null && data.getIntValue("pass") == 1;
                    msg = json.getString("msg");
                } catch (Exception e) {
                    // Any parse error, including a body that is not JSON, yields a refusal with
                    // this text.
                    msg = "unknown error";
                }
                if (listener != null) {
                    listener.onResult(pass, msg);
                }
            }

            @Override
            public void requestFailure(int code, String errorMessage) {
                if (listener != null) {
                    listener.onResult(false, errorMessage);
                }
            }

            @Override
            public void requestNoConnect(String url, String body, String headers) {
                if (listener != null) {
                    listener.onResult(false, "当前无网络连接");
                }
            }
        });
    }
}
