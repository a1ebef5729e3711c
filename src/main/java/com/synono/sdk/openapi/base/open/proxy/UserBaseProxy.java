/*
 * Contract for accounts: initUser, then login and logout with listeners, then game progress
 * reports that carry a JYGameInfo or a stage id, where stageEnd also gives success or failure.
 * loadingStart and loadingEnd take no arguments.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;

/**
 * 创建描述: 用户
 */
public interface UserBaseProxy {

    void initUser(Application application);

    void login(Activity activity, LoginListener listener);

    void logout(Activity activity, LogoutListener listener);

    void loadingStart();

    void loadingEnd();

    void loginFinish(JYGameInfo gameInfo);

    void createRole(JYGameInfo gameInfo);

    void enterGame(JYGameInfo gameInfo);

    void roleLevel(JYGameInfo gameInfo);

    void stageStart(int stageId);

    void stageEnd(int stageId, boolean success);
}
