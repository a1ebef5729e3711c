package com.synono.sdk.openapi.base.open.http.api;

import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.http.network.HttpResultObserver;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;

import java.io.IOException;
import java.util.Map;

/**
 * 创建描述: 接口请求基类。应答为 {"code":0,"msg":"","data":{...}}：code 为 0 时把 data 解析成 Map 交给 onSuccess，
 * 否则以 code 与 msg 调用 onFailure
 */
public class BaseApiManager {

    public void createHttpPostObservable(String url, Map<String, String> params, Map<String, String> headers,
                                         HttpResultObserver<Map<String, String>> observer) {
        BaseHttp.post(url, params, headers, callBack(observer));
    }

    public void createHttpGetObservable(String url, Map<String, String> params, Map<String, String> headers,
                                        HttpResultObserver<Map<String, String>> observer) {
        BaseHttp.get(url, params, headers, callBack(observer));
    }

    private static BaseHttp.DataCallBack callBack(final HttpResultObserver<Map<String, String>> observer) {
        return new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Map<String, String> answer = JsonUtils.getKeyMap(result);
                int code = -1;
                try {
                    code = Integer.parseInt(answer.get("code"));
                } catch (NumberFormatException e) {
                    // code 缺失或不是数字，按 -1 处理
                }
                if (code == 0) {
                    observer.onSuccess(JsonUtils.getKeyMap(answer.get("data")));
                } else {
                    String msg = answer.get("msg");
                    observer.onFailure(code, new Exception(TextUtils.isEmpty(msg) ? "invalid answer: " + result : msg));
                }
                observer.onFinish();
            }

            @Override
            public void requestFailure(int code, String errorMessage) {
                observer.onFailure(code, new IOException(errorMessage));
                observer.onFinish();
            }

            @Override
            public void requestNoConnect(String url, String body, String headers) {
                observer.onFailure(-1, new IOException("no connection: " + url));
                observer.onFinish();
            }
        };
    }
}
