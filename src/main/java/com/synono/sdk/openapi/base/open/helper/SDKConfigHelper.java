package com.synono.sdk.openapi.base.open.helper;

import android.content.Context;

import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.io.InputStream;
import java.util.Map;

/**
 * 创建描述: SDK配置，随应用打包在 assets/jysdk_config.json，首次读取时载入一次
 */
public class SDKConfigHelper {
    private static final String FILE_NAME = "jysdk_config.json";
    private static volatile SDKConfigHelper instance;

    private volatile Map<String, String> config;

    public static SDKConfigHelper getInstance() {
        if (instance == null) {
            synchronized (SDKConfigHelper.class) {
                if (instance == null) {
                    instance = new SDKConfigHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @return 配置值，键不存在(或尚无应用上下文)时返回 ""
     */
    public String getSDKConfigValue(String key) {
        Map<String, String> map = load();
        String value = map == null ? null : map.get(key);
        return value == null ? "" : value;
    }

    private synchronized Map<String, String> load() {
        if (config == null) {
            config = readAssetConfig(FILE_NAME);
        }
        return config;
    }

    /**
     * The key-value JSON of an asset file; null while there is no app context yet, empty when the
     * file can't be read.
     */
    static Map<String, String> readAssetConfig(String fileName) {
        Context context = AppUtils.getContext();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(fileName)) {
            return JsonUtils.getKeyMap(new String(BaseHttp.readAll(in), "UTF-8"));
        } catch (Exception e) {
            LogUtils.e("read assets/" + fileName + " failed: " + e.getMessage());
            return JsonUtils.getKeyMap(null);
        }
    }
}
