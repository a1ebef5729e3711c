package com.synono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server stand-in ({@link StubServer}): vivo's pay, anti-addiction and ops servers as
 * the channel client calls them.
 * <ul>
 * <li>Missed orders: the orders paid but not yet reported, per account (openid); the query lists
 * an account's, a report ("A|B") removes them.</li>
 * <li>Anti-addiction: an account is unlimited unless given a play-time budget; login opens a
 * session and answers the time left, each poll counts one poll interval as played.</li>
 * <li>Channel config, the channel attributed to a package, and the channels allowed per
 * package.</li>
 * </ul>
 * Pay answers use {respCode, respMsg, data}, the joint servers {code, msg|message, data} with 200
 * meaning success.
 */
public class VivoOrderRoutes {
    public static final String QUERY_NOT_REPORT = "/prop/queryNotReport";
    public static final String REPORT = "/prop/report";
    public static final String GAME_LOGIN = "/account-event/union/game-login";
    public static final String GAME_ECHO = "/account-event/union/game-echo";
    public static final String COMMON_CONFIG = "/base/commonConfig";
    public static final String ATTRIBUTION = "/ops/getAttributionInfo";
    public static final String ALLOW_CHANNEL = "/ops/allowChannelInfo";

    public static final String TIME_UP_PROMPT = "今日游戏时间已用完，请注意休息";
    public static final String QUIT_WARN_PROMPT = "游戏时间即将用完";

    /** openid -> orders paid and not reported, each {cpOrderNumber, orderNumber}. */
    private static final Map<String, List<JSONObject>> UNREPORTED = new HashMap<>();
    /** openid -> seconds of play left; accounts not here have no limit. */
    private static final Map<String, Integer> BUDGETS = new HashMap<>();
    /** session uuid -> openid. */
    private static final Map<String, String> SESSIONS = new HashMap<>();
    private static final Map<String, String> ATTRIBUTIONS = new HashMap<>();
    private static final Map<String, Set<String>> ALLOWED = new HashMap<>();
    private static JSONObject config;
    private static int pollMinutes;
    private static int sessionCount;

    public static synchronized void install(StubServer server) {
        UNREPORTED.clear();
        BUDGETS.clear();
        SESSIONS.clear();
        ATTRIBUTIONS.clear();
        ALLOWED.clear();
        pollMinutes = 10;
        sessionCount = 0;
        config = new JSONObject(true);
        config.put("interval", 60);
        config.put("blacklist", new JSONArray());
        config.put("H5ModelList", new JSONArray());
        config.put("APKModelList", new JSONArray());
        config.put("antiAddictionAttention", "距离游戏下线还有10分钟，请合理安排游戏时间");
        server.route(QUERY_NOT_REPORT, VivoOrderRoutes::queryNotReport);
        server.route(REPORT, VivoOrderRoutes::report);
        server.route(GAME_LOGIN, VivoOrderRoutes::gameLogin);
        server.route(GAME_ECHO, VivoOrderRoutes::gameEcho);
        server.route(COMMON_CONFIG, VivoOrderRoutes::commonConfig);
        server.route(ATTRIBUTION, VivoOrderRoutes::attribution);
        server.route(ALLOW_CHANNEL, VivoOrderRoutes::allowChannel);
    }

    /** Records an order the account paid that the game has not reported yet. */
    public static synchronized void paid(String openId, String cpOrderNumber, String orderNumber) {
        JSONObject order = new JSONObject(true);
        order.put("cpOrderNumber", cpOrderNumber);
        order.put("orderNumber", orderNumber);
        UNREPORTED.computeIfAbsent(openId, k -> new ArrayList<>()).add(order);
    }

    /** The order numbers still unreported for the account. */
    public static synchronized List<String> unreported(String openId) {
        List<String> numbers = new ArrayList<>();
        for (JSONObject order : UNREPORTED.getOrDefault(openId, new ArrayList<>())) {
            numbers.add(order.getString("orderNumber"));
        }
        return numbers;
    }

    /** Gives the account a play-time budget in seconds (a minor's account). */
    public static synchronized void limitPlayTime(String openId, int seconds) {
        BUDGETS.put(openId, seconds);
    }

    /** The poll interval, in minutes, the anti-addiction server asks for. */
    public static synchronized void setPollMinutes(int minutes) {
        pollMinutes = minutes;
    }

    /** The channel config data the config endpoint answers (changed in place by a test). */
    public static synchronized JSONObject config() {
        return config;
    }

    public static synchronized void attribute(String packageName, String channel) {
        ATTRIBUTIONS.put(packageName, channel);
    }

    public static synchronized void allowChannel(String packageName, String channel) {
        ALLOWED.computeIfAbsent(packageName, k -> new HashSet<>()).add(channel);
    }



    private static synchronized Object queryNotReport(StubServer.Request request) {
        String openId = request.param("openid");
        if (openId == null || openId.isEmpty() || request.param("appId") == null) {
            return StubServer.envelope("respCode", 400, "respMsg", "openid and appId required", null);
        }
        return StubServer.envelope("respCode", 200, "respMsg", "success", new JSONArray(new ArrayList<>(UNREPORTED.getOrDefault(openId, new ArrayList<>()))));
    }

    private static synchronized Object report(StubServer.Request request) {
        String numbers = request.param("orderNumber");
        if (numbers == null || numbers.isEmpty()) {
            return StubServer.envelope("respCode", 400, "respMsg", "orderNumber required", null);
        }
        JSONArray reported = new JSONArray();
        for (String number : numbers.split("\\|")) {
            for (List<JSONObject> orders : UNREPORTED.values()) {
                for (Iterator<JSONObject> it = orders.iterator(); it.hasNext(); ) {
                    if (number.equals(it.next().getString("orderNumber"))) {
                        it.remove();
                        reported.add(number);
                    }
                }
            }
        }
        return StubServer.envelope("respCode", 200, "respMsg", "success", reported);
    }

    private static JSONObject playState(String openId, String uuid) {
        Integer budget = BUDGETS.get(openId);
        JSONObject data = new JSONObject(true);
        data.put("accountType", budget == null ? 0 : 1);
        data.put("timeUpPrompt", TIME_UP_PROMPT);
        data.put("timeAvailable", budget == null ? -1 : budget);
        data.put("quitWarnPrompt", QUIT_WARN_PROMPT);
        data.put("uuid", uuid);
        data.put("gameType", 1);
        data.put("interval", pollMinutes);
        return data;
    }

    private static synchronized Object gameLogin(StubServer.Request request) {
        String openId = request.param("openid");
        if (openId == null || openId.isEmpty() || request.param("gamePackage") == null) {
            return StubServer.envelope("code", 400, "msg", "openid and gamePackage required", null);
        }
        String uuid = "session-" + (++sessionCount);
        SESSIONS.put(uuid, openId);
        return StubServer.envelope("code", 200, "msg", "success", playState(openId, uuid));
    }

    /** A poll: the account played one poll interval since the last answer. */
    private static synchronized Object gameEcho(StubServer.Request request) {
        String uuid = request.param("uuid");
        String openId = uuid == null ? null : SESSIONS.get(uuid);
        if (openId == null || !openId.equals(request.param("openid"))) {
            return StubServer.envelope("code", 401, "msg", "unknown session", null);
        }
        Integer budget = BUDGETS.get(openId);
        if (budget != null) {
            BUDGETS.put(openId, Math.max(0, budget - pollMinutes * 60));
        }
        return StubServer.envelope("code", 200, "msg", "success", playState(openId, uuid));
    }

    private static synchronized Object commonConfig(StubServer.Request request) {
        if (!"sdk".equals(request.param("configType")) || request.param("packageName") == null) {
            return StubServer.envelope("code", 400, "msg", "configType sdk and packageName required", null);
        }
        return StubServer.envelope("code", 200, "msg", "success", JSONObject.parseObject(config.toJSONString()));
    }

    private static synchronized Object attribution(StubServer.Request request) {
        String packageName = request.param("packageName");
        if (packageName == null || packageName.isEmpty()) {
            return StubServer.envelope("code", 400, "msg", "packageName required", "");
        }
        String channel = ATTRIBUTIONS.get(packageName);
        return StubServer.envelope("code", 200, "msg", channel == null ? "no attribution" : "success", channel == null ? "" : channel);
    }

    private static synchronized Object allowChannel(StubServer.Request request) {
        String packageName = request.param("appPackage");
        String channel = request.param("channelInfo");
        if (packageName == null || channel == null) {
            return StubServer.envelope("code", 400, "message", "appPackage and channelInfo required", false);
        }
        boolean allowed = ALLOWED.getOrDefault(packageName, new HashSet<>()).contains(channel);
        return StubServer.envelope("code", 200, "message", allowed ? "allowed" : "not allowed", allowed);
    }
}
