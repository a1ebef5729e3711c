package com.synono.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the server stand-in ({@link StubServer}): the SDK's app-info endpoint. The stand-in keeps
 * one app info per {@code pid}; an unknown pid is answered with a non-zero code.
 */
public class SdkRoutes {
    public static final String APP_INFO = "/api/v1/app/info";
    /** The pid of the app the stand-in knows from the start. */
    public static final String PID = "10001";
    private static final Map<String, JSONObject> APPS = new HashMap<>();
    private static final Map<String, int[]> FAILURES = new HashMap<>();

    public static synchronized void install(StubServer server) {
        APPS.clear();
        FAILURES.clear();
        putApp(PID, defaultApp());
        server.route(APP_INFO, SdkRoutes::appInfo);
    }

    /** The app info of a game on sale with the agreement dialog off. */
    public static JSONObject defaultApp() {
        JSONObject data = new JSONObject(true);
        data.put("app_name", "qmkd");
        data.put("status", 1);
        data.put("open_wx_login", 0);
        data.put("open_qq_login", 0);
        data.put("open_visitor_login", 0);
        data.put("realname_submit_rule", 0);
        data.put("open_fcm", 0);
        data.put("fcm_way", 0);
        data.put("self_protect_visible", 0);
        data.put("self_protect_interval", 0);
        data.put("self_protect_disagree_exit", 0);
        data.put("pay_type", 1);
        data.put("agreement_status", 1);
        data.put("is_open_purchase", 1);
        data.put("adx_report_method", 0);
        data.put("redpacket_status", 0);
        data.put("kouling_redpacket_status", 0);
        data.put("level_redpacket_status", 0);
        data.put("open_mobile_token_login", 0);
        data.put("kefu_qq", "10000");
        data.put("related_company", "quabezo");
        return data;
    }

    public static synchronized void putApp(String pid, JSONObject data) {
        APPS.put(pid, data);
    }

    /** The app info kept for a pid, to change before a request. */
    public static synchronized JSONObject app(String pid) {
        return APPS.get(pid);
    }

    /** The next {@code times} app-info requests for this pid are answered with the given non-zero code. */
    public static synchronized void failNext(String pid, int code, int times) {
        FAILURES.put(pid, new int[]{code, times});
    }

    private static synchronized Object appInfo(StubServer.Request request) {
        String pid = request.param("pid");
        int[] failure = FAILURES.get(pid);
        JSONObject data = APPS.get(pid);
        if (failure != null && failure[1] > 0) {
            failure[1]--;
            return StubServer.answer(failure[0], "app info unavailable", null);
        }
        return data == null ? StubServer.answer(404, "unknown pid " + pid, null) : StubServer.answer(0, "ok", data);
    }
}
