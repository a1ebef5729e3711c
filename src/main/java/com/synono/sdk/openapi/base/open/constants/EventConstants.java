package com.synono.sdk.openapi.base.open.constants;

/**
 * 事件常量
 */
public class EventConstants {

    /**
     * 自定义事件类型：注册事件
     */
    public static final String EVENT_OF_REGISTER = "event_of_register";

    /**
     * 自定义事件类型：支付事件
     */
    public static final String EVENT_OF_PURCHASE = "event_of_purchase";
}
