package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: OAID
 */
public interface OAIDListener {

    /**
     * oaid信息
     *
     * @param oaid 软件工信部公益联盟标识OAID
     */
    void onIdValid(String oaid);
}
