/*
 * Builds a UnionInfo from the response's data object. It copies the account type, prompts,
 * available time, uuid, game type and interval. The UnionInfo is returned as the ParseResult.
 */
package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONObject;

public class UnionInfoParser extends BaseResponseParser {
    @Override // com.synono.sdk.core.channel.vivo.union.BaseResponseParser
    public ParseResult parse(JSONObject json) {
        UnionInfo unionInfo = new UnionInfo();
        JSONObject data = JsonUtils.getJsonObject(json, "data");
        // With no data object, the result is a UnionInfo with none of these setters called. Keys
        // missing inside data take whatever JsonUtils returns for them.
        if (data != null) {
            unionInfo.setAccountType(JsonUtils.getInt(data, "accountType"));
            unionInfo.setTimeUpPrompt(JsonUtils.getString(data, "timeUpPrompt"));
            unionInfo.setTimeAvailable(JsonUtils.getInt(data, "timeAvailable"));
            unionInfo.setQuitWarnPrompt(JsonUtils.getString(data, "quitWarnPrompt"));
            unionInfo.setUuid(JsonUtils.getString(data, "uuid"));
            unionInfo.setGameType(JsonUtils.getInt(data, "gameType"));
            unionInfo.setInterval(JsonUtils.getInt(data, "interval"));
        }
        return unionInfo;
    }
}
