package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 广告日志
 */
public interface ADLogListener {

    /**
     * @param scene            场景ID
     * @param appId            广告应用ID
     * @param adId             广告位ID
     * @param adStyle          广告样式
     * @param platform         广告平台
     * @param code             状态码
     */
    void sendADLog(String scene, String appId, String adId, int adStyle, String platform, int code);
}
