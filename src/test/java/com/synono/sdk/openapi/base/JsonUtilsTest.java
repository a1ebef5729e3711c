/*
 * Checks the JSON helpers and the handling of HTTP answers. getKeyMap turns an object into a
 * string map, with numbers in plain form and nested values kept as JSON text, and getList does the
 * same for arrays. The base API manager maps an answer's code to onSuccess or onFailure, then
 * calls onFinish. The second test routes one stub path and picks the answer from a request
 * parameter.
 */
package com.synono.sdk.openapi.base;

import com.alibaba.fastjson.JSON;
import com.synono.host.HostTestBase;
import com.synono.sdk.openapi.base.open.http.api.BaseApiManager;
import com.synono.sdk.openapi.base.open.http.network.HttpResultObserver;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JsonUtilsTest extends HostTestBase {

    /** AppInfo reads numbers with Integer.parseInt, and nested objects are parsed again from their text. */
    @Test
    public void numbersComeBackInPlainFormAndNestedValuesAsJson() {
        Map<String, String> map = JsonUtils.getKeyMap("{\"status\":1,\"pay_type\":2.0,\"rate\":0.50,\"on\":true,"
                + "\"data\":{\"user\":{\"user_id\":\"u1\"}},\"sort\":[\"tt\",3]}");
        assertEquals("1", map.get("status"));
        // 2.0 loses its fraction, and 0.50 keeps only its significant digits.
        assertEquals("2", map.get("pay_type"));
        assertEquals("0.5", map.get("rate"));
        assertEquals("true", map.get("on"));
        // Nested objects have to be parsed again, one level at a time.
        assertEquals("u1", JsonUtils.getKeyMap(JsonUtils.getKeyMap(map.get("data")).get("user")).get("user_id"));
        // Array items come back as strings, so the number 3 becomes "3".
        assertEquals(Arrays.asList("tt", "3"), JsonUtils.getList(map.get("sort")));
        // Text that is not JSON gives an empty map, not an exception.
        assertTrue(JsonUtils.getKeyMap("not json").isEmpty());
    }

    /** A non-zero code in the answer is a failure carrying that code and msg; onFinish always follows. */
    @Test
    public void answerEnvelopeDecidesSuccessOrFailure() {
        // ok=0 gets the success answer; any other value gets code 40001 with its message.
        server.route("/h1/api", request -> "0".equals(request.param("ok"))
                ? "{\"code\":0,\"data\":{\"order_no\":\"A1\",\"amount\":6.0}}"
                : "{\"code\":40001,\"msg\":\"sign error\",\"data\":{}}");
        List<String> events = new ArrayList<>();
        HttpResultObserver<Map<String, String>> observer = new HttpResultObserver<Map<String, String>>() {
            // A TreeMap sorts the keys, so the JSON text is the same on every run.
            @Override public void onSuccess(Map<String, String> data) { events.add("ok " + JSON.toJSONString(new java.util.TreeMap<>(data))); }
            @Override public void onFailure(int code, Throwable t) { events.add("fail " + code + " " + t.getMessage()); }
            @Override public void onFinish() { events.add("finish"); }
        };
        Map<String, String> params = new java.util.HashMap<>();
        // The first call, a POST with ok=1, is the failing one.
        params.put("ok", "1");
        new BaseApiManager().createHttpPostObservable("https://currency-api.sdk.example/h1/api", params, null, observer);
        // Each call yields two events, a result and then finish, so waiting for 2 and then 4 keeps
        // the calls in sequence.
        waitFor(() -> events.size() == 2);
        // The same map is switched to 0 for the second call, which is only made after the first
        // has finished.
        params.put("ok", "0");
        new BaseApiManager().createHttpGetObservable("https://currency-api.sdk.example/h1/api", params, null, observer);
        waitFor(() -> events.size() == 4);
        // The success data shows amount 6.0 as "6", the same number form the first test checks.
        assertEquals(Arrays.asList("fail 40001 sign error", "finish", "ok {\"amount\":\"6\",\"order_no\":\"A1\"}", "finish"), events);
    }
}
