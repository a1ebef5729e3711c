package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONObject;

public final class BoolResponseParser extends BaseResponseParser {
    @Override
    public ParseResult parse(JSONObject jsonObject) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setCode(JsonUtils2.getInt(jsonObject, "code"));
        apiResponse.setMessage(JsonUtils2.getString(jsonObject, "message"));
        apiResponse.setFlag(JsonUtils2.getBoolean(jsonObject, "data").booleanValue());
        return apiResponse;
    }
}
