package com.synono.sdk.openapi.base.open.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bridge message, in the JSON form the page's bridge script (jsBridge-jy.js) reads and
 * writes: a call (handlerName, data, callbackId) or the answer to one (responseId, responseData).
 */
public class Message {
    public String callbackId;
    public String responseId;
    public String responseData;
    public String data;
    public String handlerName;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("callbackId", callbackId);
            json.putOpt("responseId", responseId);
            json.putOpt("responseData", responseData);
            json.putOpt("data", data);
            json.putOpt("handlerName", handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The messages of a JSON array; a malformed array gives those read before the fault.
     */
    public static List<Message> toList(String jsonArray) {
        List<Message> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Message message = new Message();
                message.callbackId = json.optString("callbackId", null);
                message.responseId = json.optString("responseId", null);
                message.responseData = json.optString("responseData", null);
                message.data = json.optString("data", null);
                message.handlerName = json.optString("handlerName", null);
                list.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
