package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONObject;

public class UnionInfoParser extends BaseResponseParser {
    @Override // com.synono.sdk.core.channel.vivo.union.BaseResponseParser
    public ParseResult parse(JSONObject obj) {
        UnionInfo unionInfo = new UnionInfo();
        // All seven fields come from the nested "data" object, not from the top level.
        JSONObject data = JsonUtils2.getJsonObject(obj, "data");
        if (data != null) {
            unionInfo.setAccountType(JsonUtils2.getInt(data, "accountType"));
            unionInfo.setTimeUpPrompt(JsonUtils2.getString(data, "timeUpPrompt"));
            unionInfo.setTimeAvailable(JsonUtils2.getInt(data, "timeAvailable"));
            unionInfo.setQuitWarnPrompt(JsonUtils2.getString(data, "quitWarnPrompt"));
            unionInfo.setUuid(JsonUtils2.getString(data, "uuid"));
            unionInfo.setGameType(JsonUtils2.getInt(data, "gameType"));
            unionInfo.setInterval(JsonUtils2.getInt(data, "interval"));
        }
        return unionInfo;
    }
}
