/*
 * Parser for order creation that holds a ReOrderHelper; parse ignores the JSON and always returns
 * an empty ParseResult.
 */
package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONObject;

/**
 * 创建订单逻辑
 */
public class OrderParser extends BaseResponseParser {
    public final ReOrderHelper helper;

    public OrderParser(ReOrderHelper helper) {
        this.helper = helper;
    }

    @Override
    public ParseResult parse(JSONObject jsonObject) {
        return new ParseResult();
    }
}
