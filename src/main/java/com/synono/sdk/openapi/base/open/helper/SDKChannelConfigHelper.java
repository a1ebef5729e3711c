package com.synono.sdk.openapi.base.open.helper;

import java.util.Map;

/**
 * 创建描述: 渠道配置，随应用打包在 assets/jysdk_channel_config.json，首次读取时载入一次
 */
public class SDKChannelConfigHelper {
    private static final String FILE_NAME = "jysdk_channel_config.json";
    private static volatile SDKChannelConfigHelper instance;

    private volatile Map<String, String> config;

    public static SDKChannelConfigHelper getInstance() {
        if (instance == null) {
            synchronized (SDKChannelConfigHelper.class) {
                if (instance == null) {
                    instance = new SDKChannelConfigHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @return 配置值，键不存在(或尚无应用上下文)时返回 ""
     */
    public String getSDKChannelConfigValue(String key) {
        Map<String, String> map = load();
        String value = map == null ? null : map.get(key);
        return value == null ? "" : value;
    }

    private synchronized Map<String, String> load() {
        if (config == null) {
            config = SDKConfigHelper.readAssetConfig(FILE_NAME);
        }
        return config;
    }
}
