/*
 * A command holds an id and a string map that callers fill with put; getCommandData serialises the
 * map unless raw data was set. onResult(Context, String, String) stores the answer, copies its
 * top-level JSON fields into the map as text, then calls the hooks in a fixed order: onError only
 * on failure, then the five data hooks, then the three success hooks. Every hook is empty except
 * onError, which logs.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A command exchanged with the vivo companion app: its id and its parameters (sent as JSON, or as
 * the raw data when set). An answer from the app is taken in by onResult(Context, String, String),
 * which fills the parameters and calls every hook; each command overrides the hook it needs.
 */
public class BaseParam {
    public final int id;
    public final HashMap<String, String> params = new HashMap<>();
    /**
     * When non-null it is sent as is instead of the parameters; onResult sets it to the answer, so
     * a later getCommandData returns the answer text.
     */
    public String data;

    public BaseParam(int id) {
        this.id = id;
    }

    public String getCommand() {
        return String.valueOf(id);
    }

    public String getCommandData() {
        return data != null ? data : JsonUtils.toJson(params);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, String value) {
        putParam(key, value);
    }

    public void putValue(String key, String value) {
        putParam(key, value);
    }

    /**
     * A null map is ignored; keys already present are overwritten.
     */
    public void putParams(Map map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public String getValue(String key) {
        return getParam(key);
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /** Takes in the app's answer: data is the JSON of the parameters, error is set when it failed. */
    public void onResult(Context context, String data, String error) {
        setData(data);
        try {
            JSONObject json = new JSONObject(data);
            // Every field goes through optString, so numbers and nested objects are stored as
            // their text and existing keys are overwritten.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } catch (Exception e) {
            // Data that is not JSON, null included, is only logged; the hooks still run with the
            // raw data.
            Logger.debug("BaseParam", "command " + id + " data is not JSON");
        }
        // Any non-empty error means failure, even when data came too.
        boolean success = TextUtils.isEmpty(error);
        if (!success) {
            onError(context, error);
        }
        // These hooks run on every answer, success or not, so an override of a data hook must
        // check for failure itself.
        execute(context, data);
        init(context, data);
        onDispatch(context, data);
        handle(context, data);
        onMessage(context, data);
        execute(context, success);
        onResult(context, success);
        onCheck(context, success);
    }

    public void execute(Context context, String data) {
    }

    public void init(Context context, String data) {
    }

    public void onDispatch(Context context, String data) {
    }

    public void handle(Context context, String data) {
    }

    public void onMessage(Context context, String data) {
    }

    public void onError(Context context, String error) {
        Logger.warn("BaseParam", "command " + id + " failed: " + error);
    }

    public void execute(Context context, boolean success) {
    }

    public void onResult(Context context, boolean success) {
    }

    public void onCheck(Context context, boolean success) {
    }
}
