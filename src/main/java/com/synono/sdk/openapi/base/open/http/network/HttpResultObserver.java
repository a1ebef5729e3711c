package com.synono.sdk.openapi.base.open.http.network;

/**
 * 创建描述: 接口请求结果(在主线程回调)。onSuccess 或 onFailure 之后总会调用 onFinish
 */
public interface HttpResultObserver<T> {

    /**
     * @param data 应答 data 字段的内容
     */
    void onSuccess(T data);

    /**
     * @param code      应答的 code，HTTP 错误时为状态码，无法连接或应答无法解析时为 -1
     * @param throwable 失败原因(不为 null)
     */
    void onFailure(int code, Throwable throwable);

    void onFinish();
}
