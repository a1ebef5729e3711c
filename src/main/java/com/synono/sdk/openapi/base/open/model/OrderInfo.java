package com.synono.sdk.openapi.base.open.model;

/**
 * 创建描述: 订单信息(订单信息同步时持久化的类型)
 */
public class OrderInfo {
}
