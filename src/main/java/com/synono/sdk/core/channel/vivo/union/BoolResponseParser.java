/*
 * Parses a response whose data field is a boolean into an ApiResponse that carries the code, the
 * message and that flag.
 */
package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONObject;

public final class BoolResponseParser extends BaseResponseParser {
    @Override
    public ParseResult parse(JSONObject jsonObject) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setCode(JsonUtils.getInt(jsonObject, "code"));
        apiResponse.setMessage(JsonUtils.getString(jsonObject, "message"));
        apiResponse.setFlag(JsonUtils.getBoolean(jsonObject, "data").booleanValue());
        return apiResponse;
    }
}
