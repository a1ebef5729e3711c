/*
 * A plain mutable record of one platform's load settings; every field is public and starts as
 * null, except adStyle, which starts at 0.
 */
package com.synono.sdk.core.ad.config;

import com.synono.sdk.openapi.base.open.bean.ADSize;

/**
 * 单个平台的在线广告配置：一次加载尝试所用的应用ID、广告位ID、场景、平台与广告类型
 */
public class ADOnlineConfig {
    public String appId;
    public String adId;
    public String sceneId;
    public String platform;
    public int adStyle;
    public ADSize adSize;
}
