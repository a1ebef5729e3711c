/*
 * Maps the answer onto a QueryResult's fields: code as code, msg as the order id, the data text as
 * the pay status, where callers must read them back.
 */
package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONObject;

/**
 * Reads the attribution answer: code, msg and the channel text in data.
 */
public class ChannelInfoParser extends BaseResponseParser {
    @Override
    public ParseResult parse(JSONObject json) {
        QueryResult result = new QueryResult();
        result.setCode(JsonUtils.getInt(json, NetChannelReader.KEY_CODE));
        result.setOrderId(JsonUtils.getString(json, NetChannelReader.KEY_MSG));
        result.setPayStatus(JsonUtils.getString(json, NetChannelReader.KEY_DATA));
        return result;
    }
}
