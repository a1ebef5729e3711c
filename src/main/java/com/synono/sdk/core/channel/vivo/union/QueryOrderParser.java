/*
 * Builds a ParseResult from the missed-order answer. When a data array is present, it also passes
 * the array's JSON text to the ReOrderHelper.
 */
package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the missed-order answer ({respCode, respMsg, data: [{cpOrderNumber, orderNumber}]}) and
 * hands its orders to the helper.
 */
public class QueryOrderParser extends BaseResponseParser {
    public final ReOrderHelper helper;

    public QueryOrderParser(ReOrderHelper helper) {
        this.helper = helper;
    }

    @Override
    public ParseResult parse(JSONObject json) {
        ParseResult result = new ParseResult();
        result.setCode(JsonUtils.getInt(json, KEY_RESP_CODE));
        result.setMessage(JsonUtils.getString(json, KEY_RESP_MSG));
        // optJSONArray gives null when data is missing or not an array, which leaves data null and
        // the helper untouched. The array goes to the helper even when respCode reports an error.
        JSONArray orders = json.optJSONArray("data");
        if (orders != null) {
            result.data = orders.toString();
            helper.reorder(orders.toString());
        }
        return result;
    }
}
