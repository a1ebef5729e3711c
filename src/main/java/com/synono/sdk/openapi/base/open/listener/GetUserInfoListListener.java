package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.model.UserInfo;

import java.util.List;

/**
 * 创建描述: 获取用户信息列表
 */
public interface GetUserInfoListListener {

    /**
     * 成功
     * @param userInfoList 用户信息列表
     */
    void onSuccess(List<UserInfo> userInfoList);

    /**
     * 异常
     * @param throwable 异常信息
     */
    void onFailure(Throwable throwable);
}
