package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 广告日志
 */
public interface ADLogListener {

    /**
     * @param scene            场景ID
     * @param adProviderType   广告SDKID
     * @param adType           广告类型
     * @param requestID        请求ID
     * @param requestType      请求状态
     * @param requestCode      请求码
     */
    void sendADLog(String scene, String adProviderType, String adType, int requestID, String requestType, int requestCode);
}
