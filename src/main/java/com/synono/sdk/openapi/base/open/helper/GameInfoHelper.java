package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.union.UnionSdkManager;

/**
 * 创建描述: 游戏上报的角色信息
 */
public class GameInfoHelper {
    private static volatile GameInfoHelper instance;

    public static GameInfoHelper getInstance() {
        if (instance == null) {
            synchronized (GameInfoHelper.class) {
                if (instance == null) {
                    instance = new GameInfoHelper();
                }
            }
        }
        return instance;
    }

    public JYGameInfo getGameInfo() {
        return UnionSdkManager.getInstance().getGameInfo();
    }
}
