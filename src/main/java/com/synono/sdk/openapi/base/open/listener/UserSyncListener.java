package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.model.UserInfo;

/**
 * 创建描述: 用户信息列表同步
 */
public interface UserSyncListener {

    /**
     * 更新用户信息列表
     *
     * @param userInfo 用户信息 {@link UserInfo}
     * @see UserInfo
     */
    void updateUserInfo(UserInfo userInfo);

    /**
     * 删除用户信息列表
     *
     * @param userInfo 用户信息 {@link UserInfo}
     * @see UserInfo
     */
    void deleteUserInfo(UserInfo userInfo);

    /**
     * 获取用户信息列表
     *
     * @param listener 用户信息列表监听事件回调 {@link GetUserInfoListListener}
     * @see GetUserInfoListListener
     */
    void getUserInfoList(GetUserInfoListListener listener);
}
