/*
 * Both entry points parse with fastjson, convert each value through toText and return a new
 * mutable collection. A parse error is logged through LogUtils.e, and the collection is returned
 * as it stood.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建描述: JSON解析为字符串Map/List。嵌套对象和数组以JSON文本返回，
 * 数字以最简形式返回(1 和 1.0 都为 "1")，以便 Integer.parseInt 读取。
 */
public class JsonUtils {

    /**
     * @return 顶层键值；空文本或无法解析时返回空Map
     */
    public static Map<String, String> getKeyMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            // A null parse result leaves the map empty.
            if (object != null) {
                for (Map.Entry<String, Object> entry : object.entrySet()) {
                    map.put(entry.getKey(), toText(entry.getValue()));
                }
            }
        } catch (Exception e) {
            LogUtils.e("JsonUtils.getKeyMap: " + e.getMessage());
        }
        return map;
    }

    /**
     * @return 数组的各元素；空文本或无法解析时返回空List
     */
    public static List<String> getList(String json) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = JSON.parseArray(json);
            if (array != null) {
                for (Object item : array) {
                    list.add(toText(item));
                }
            }
        } catch (Exception e) {
            LogUtils.e("JsonUtils.getList: " + e.getMessage());
        }
        return list;
    }

    private static String toText(Object value) {
        if (value == null) {
            // JSON null stays null in the map or list, so it can be told apart from an empty
            // string.
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
            // Going through BigDecimal drops trailing zeros without using exponent form: 1.50
            // becomes "1.5", and 1000.0 strips to 1E+3 but toPlainString prints "1000".
            return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        }
        // fastjson's JSONObject is a Map and its JSONArray is a List, so nested objects and arrays
        // both take this branch.
        if (value instanceof Map || value instanceof List) {
            return JSON.toJSONString(value);
        }
        // Integers, longs and booleans end here, so true becomes "true".
        return String.valueOf(value);
    }
}
