package com.synono.stub.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the server stand-in ({@link StubServer}): vivo's account and cashier pages and the
 * account's real-name query, played for one stand-in account. A page's answer is its outcome as a
 * browser would see it: {@code cookies} the page sets and {@code next}, the address it goes on to.
 * The account page (asked with the game's appId and package) logs the account in by setting its
 * cookies; the cashier goes on to its result page, paid ({@code respCode} 0 with a new order
 * number) only when a test set it paid, otherwise unpaid ({@code respCode} -1).
 */
public class VivoAccountRoutes {
    public static final String LOGIN = "/account/login";
    public static final String CASHIER = "/vcoin/wap/cashier";
    public static final String REAL_NAME = "/account-event/union/real-name";
    public static final String CASHIER_RESULT = "https://pay.vivo.com.cn/vcoin/wap/result";

    /** The account's open id for the game (the uid the game server verifies) and its session token. */
    public static final String OPEN_ID = "vivo-sub-7f3a21";
    public static final String TOKEN = "open-token-5c9e";
    /** The vivo account's own open id, its account token and phone. */
    public static final String VIVO_OPEN_ID = "vivo-open-88d1";
    public static final String VIVO_TOKEN = "vivo-token-2b64";
    public static final String PHONE = "13812345678";

    private static boolean cashierPaid;
    private static int realNameAge;
    private static int orders;

    public static synchronized void install(StubServer server) {
        cashierPaid = false;
        realNameAge = 30;
        orders = 0;
        server.route(LOGIN, VivoAccountRoutes::login);
        server.route(CASHIER, VivoAccountRoutes::cashier);
        server.route(REAL_NAME, VivoAccountRoutes::realName);
    }

    /** Makes the cashier take the next payments (true) or leave them unpaid (false). */
    public static synchronized void setCashierPaid(boolean paid) {
        cashierPaid = paid;
    }

    /** The account holder's age; -1 means the account has no real name. */
    public static synchronized void setRealNameAge(int age) {
        realNameAge = age;
    }

    private static Object login(StubServer.Request request) {
        JSONObject cookies = new JSONObject(true);
        if (request.param("appId") != null && request.param("packageName") != null) {
            cookies.put("vivo_account_cookie_iqoo_openid", VIVO_OPEN_ID);
            cookies.put("vivo_account_cookie_iqoo_vivotoken", VIVO_TOKEN);
            cookies.put("vvf_subopenid", OPEN_ID);
            cookies.put("vvf_opentoken", TOKEN);
            cookies.put("vvf_phone", PHONE);
        }
        JSONObject page = new JSONObject(true);
        page.put("cookies", cookies);
        return page.toJSONString();
    }

    private static synchronized Object cashier(StubServer.Request request) {
        boolean account = VIVO_OPEN_ID.equals(request.param("openid")) && VIVO_TOKEN.equals(request.param("token"));
        boolean paid = cashierPaid && account && request.param("orderAmount") != null;
        String next = CASHIER_RESULT + "?respCode=" + (paid ? 0 : -1) + "&cpOrderNumber=" + request.param("cpOrderNumber")
                + (paid ? "&orderNumber=VO" + request.param("appId") + "-" + (++orders) : "");
        JSONObject page = new JSONObject(true);
        page.put("next", next);
        return page.toJSONString();
    }

    private static synchronized Object realName(StubServer.Request request) {
        boolean account = OPEN_ID.equals(request.param("openid")) && VIVO_TOKEN.equals(request.param("token"));
        JSONObject answer = new JSONObject(true);
        answer.put("status", account ? 200 : 401);
        answer.put("resultCode", account ? realNameAge : -1);
        return answer.toJSONString();
    }
}
