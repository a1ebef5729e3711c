package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 检查更新
 */
public interface CheckAppUpgradeListener {

    void onResult(boolean hasUpgrade);
}
