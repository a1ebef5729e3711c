package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.union.UnionSdkManager;

/**
 * 创建描述: 当前登录用户
 */
public class UserHelper {
    private static volatile UserHelper instance;

    public static UserHelper getInstance() {
        if (instance == null) {
            synchronized (UserHelper.class) {
                if (instance == null) {
                    instance = new UserHelper();
                }
            }
        }
        return instance;
    }

    public UserInfo getCurrentUserInfo() {
        return UnionSdkManager.getInstance().getUserInfo();
    }
}
