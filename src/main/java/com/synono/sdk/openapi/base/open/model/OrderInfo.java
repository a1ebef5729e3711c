package com.synono.sdk.openapi.base.open.model;

import com.synono.sdk.openapi.union.BaseModel;

/**
 * 创建描述: 订单信息(订单信息同步时持久化的类型)
 */
public class OrderInfo extends BaseModel {
}
