/*
 * Parses one config answer into a ParseResult whose data is a string map, which ConfigAuthCallback
 * merges into the local config. A code other than 200 or missing data returns the map empty.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reads the channel config ({code, msg, data}) into the values of the local config: the mode
 * lists name device models and give whether this device is on each ("true"/"false"); blacklist,
 * interval (minutes) and the anti-addiction attention text are kept as text. A good answer also
 * records the time of the update.
 */
public class ConfigParser extends BaseResponseParser {
    public static final String[] MODE_KEYS = {"H5ModelList", "APKModelList"};
    public static final String[] TEXT_KEYS = {"blacklist", "interval", "antiAddictionAttention"};

    public final Context context;

    public ConfigParser(Context context) {
        this.context = context;
    }

    @Override
    public ParseResult parse(JSONObject json) {
        ParseResult config = new ParseResult();
        HashMap<String, String> values = new HashMap<>();
        config.data = values;
        config.setCode(JsonUtils.getInt(json, "code"));
        config.setMessage(JsonUtils.getString(json, "msg"));
        JSONObject data = JsonUtils.getJsonObject(json, "data");
        // Returning here also skips the update time, so only a 200 answer with data stamps it.
        if (config.getCode() != 200 || data == null) {
            return config;
        }
        for (String key : MODE_KEYS) {
            JSONArray models = data.optJSONArray(key);
            if (models != null) {
                boolean listed = false;
                for (int i = 0; i < models.length(); i++) {
                    // Compared with Build.MODEL ignoring case; the loop does not stop at a match,
                    // so one matching entry is enough: ["A1", "x1"] on a device whose model is X1
                    // gives "true".
                    listed |= Build.MODEL.equalsIgnoreCase(models.optString(i));
                }
                // A key absent from the answer is not written, so the merge keeps its old value;
                // an empty list writes "false".
                values.put(key, String.valueOf(listed));
            }
        }
        for (String key : TEXT_KEYS) {
            if (data.has(key)) {
                // opt(key).toString() keeps numbers and arrays as their JSON text, so an interval
                // of 30 is stored as "30".
                values.put(key, data.opt(key).toString());
            }
        }
        FingerprintStore.getInstance(context).setLastUpdateTime(System.currentTimeMillis());
        return config;
    }
}
