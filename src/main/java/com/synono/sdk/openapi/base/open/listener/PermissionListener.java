package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 权限申请
 */
public interface PermissionListener {

    void onSuccess();

    void onFailure(String[] denied);
}
