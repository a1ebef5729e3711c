package com.synono.sdk.openapi.base.open.helper;

import android.content.Context;

import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;
import com.synono.sdk.openapi.union.UnionSdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建描述: BI上报的公共应用/设备参数
 */
public class BISysHelper {
    private static volatile BISysHelper instance;

    public static BISysHelper getInstance() {
        if (instance == null) {
            synchronized (BISysHelper.class) {
                if (instance == null) {
                    instance = new BISysHelper();
                }
            }
        }
        return instance;
    }

    /**
     * uuid 与其生成时间(秒)、包名、渠道、广告渠道、系统；adx_* 为广告投放归因参数，本渠道包没有来源，为 ""。
     * 尚无应用上下文时返回空Map。
     */
    public Map<String, String> getBIAppInfo() {
        Map<String, String> info = new HashMap<>();
        Context context = AppUtils.getContext();
        if (context == null) {
            return info;
        }
        info.put("uuid", UUIDUtils.getUUID(context));
        info.put("create_time", String.valueOf(SPUtils.getInstance(context).getLong(UUIDUtils.KEY_UUID_CREATE_TIME, 0L)));
        info.put("package_name", context.getPackageName());
        info.put("channel_code", UnionSdkManager.getInstance().getChannel(context));
        info.put("ad_channel", SDKConfigHelper.getInstance().getSDKConfigValue("ad_channel"));
        info.put("system", "android");
        info.put("adx_aid", "");
        info.put("adx_cid", "");
        info.put("adx_ad_pos", "");
        info.put("adx_campaign_id", "");
        return info;
    }
}
