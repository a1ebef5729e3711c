package com.synono.sdk.openapi.base.open.helper;

import android.content.Context;

import com.synono.sdk.openapi.base.open.model.AppInfo;
import com.synono.sdk.openapi.union.AbstractUnionProxy;
import com.synono.sdk.openapi.union.UnionSdkManager;

/**
 * 创建描述: 应用信息(初始化时从服务端获取)
 */
public class AppInfoHelper {
    private static volatile AppInfoHelper instance;

    public static AppInfoHelper getInstance() {
        if (instance == null) {
            synchronized (AppInfoHelper.class) {
                if (instance == null) {
                    instance = new AppInfoHelper();
                }
            }
        }
        return instance;
    }

    public AppInfo getAppInfo() {
        return UnionSdkManager.getInstance().getAppInfo();
    }

    /**
     * 读取初始化时保存的客服QQ文件，无需本进程已初始化(崩溃页所在进程也可用)
     */
    public String getKefuQQ(Context context) {
        AbstractUnionProxy unionProxy = UnionSdkManager.getInstance().globalListenerProxy;
        return unionProxy != null ? unionProxy.readKefuQq(context) : "";
    }
}
