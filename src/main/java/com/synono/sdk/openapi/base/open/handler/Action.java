package com.synono.sdk.openapi.base.open.handler;

/**
 * 创建描述: 无参数的执行动作
 */
public interface Action {
    void call();
}
