package com.synono.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the server stand-in ({@link StubServer}): the SDK's account and purchase server as the
 * channel library calls it. Login validation accepts the one channel uid/session pair it knows (the
 * vivo stand-in's account) with a good sign; pre-orders issue an order number
 * and the channel pay signature computed from the order. Answers use the {code, msg, data}
 * envelope, code 0 meaning success.
 */
public class LibraryRoutes {
    public static final String VALIDATE = "/api/v2/third_platform_login/validate";
    public static final String PRE_ORDERS = "/api/v1/purchase/pre_orders";
    /**
     * These are the fixed salts this server checks signs against; a request signed with any other
     * salt gets 4001 "sign error".
     */
    static final String LOGIN_SALT = "SDK_SIGN_SALT_PLACEHOLDER";
    static final String PURCHASE_SALT = "PURCHASE_SIGN_SALT_PLACEHOLDER";
    /** The channel app key the server signs pay orders with. */
    public static final String CHANNEL_APP_KEY = "stand-in-vivo-app-key";

    /**
     * Issued orders live only in memory; install clears them, so order numbers count from 0001
     * again.
     */
    private static final Map<String, JSONObject> ORDERS = new HashMap<>();
    private static int refuseCode;
    private static String refuseMsg;

    public static synchronized void install(StubServer server) {
        ORDERS.clear();
        refuseCode = 0;
        refuseMsg = null;
        server.route(VALIDATE, LibraryRoutes::validate);
        server.route(PRE_ORDERS, LibraryRoutes::preOrder);
    }

    /** Makes login validation refuse with this code and message; code 0 lets it accept again. */
    public static synchronized void refuseLogin(int code, String msg) {
        refuseCode = code;
        refuseMsg = msg;
    }

    /** An order the server issued, by its order number. */
    public static synchronized JSONObject order(String orderNo) {
        return ORDERS.get(orderNo);
    }

    private static synchronized Object validate(StubServer.Request request) {
        String uid = request.param("uid");
        String session = request.param("session");
        // The refusal switch is checked before the sign, so while it is set even a correctly
        // signed login gets refuseCode and refuseMsg.
        if (refuseCode != 0) {
            return StubServer.answer(refuseCode, refuseMsg, null);
        }
        if (!md5(request.param("pid") + request.param("uuid") + LOGIN_SALT + request.param("t")).equalsIgnoreCase(request.param("sign"))) {
            return StubServer.answer(4001, "sign error", null);
        }
        // The one channel account the server knows is the vivo stand-in's.
        if (!VivoAccountRoutes.OPEN_ID.equals(uid) || !VivoAccountRoutes.TOKEN.equals(session)) {
            return StubServer.answer(4002, "session invalid", null);
        }
        JSONObject data = new JSONObject(true);
        data.put("uid", uid);
        data.put("platform_type", request.param("platform_type"));
        return StubServer.answer(0, "ok", data);
    }

    private static synchronized Object preOrder(StubServer.Request request) {
        String uid = request.param("uid") == null ? "" : request.param("uid");
        if (!md5(request.param("pid") + PURCHASE_SALT + request.param("time") + uid).equalsIgnoreCase(request.param("sign"))) {
            return StubServer.answer(4001, "sign error", null);
        }
        String cpOrderNo = request.param("cp_order_no");
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.param("amount"));
        } catch (RuntimeException e) {
            return StubServer.answer(4003, "bad amount", null);
        }
        if (cpOrderNo == null || cpOrderNo.isEmpty() || amount.signum() <= 0) {
            return StubServer.answer(4003, "bad order", null);
        }
        String orderNo = "JY" + request.param("pid") + request.param("time") + String.format("%04d", ORDERS.size() + 1);
        Map<String, String> signed = new TreeMap<>();
        signed.put("cpOrderNumber", orderNo);
        signed.put("orderAmount", amount.movePointRight(2).stripTrailingZeros().toPlainString());
        signed.put("productName", request.param("product_name"));
        signed.put("productDesc", request.param("body"));
        JSONObject data = new JSONObject(true);
        data.put("order_no", orderNo);
        data.put("signature", sign(signed));
        data.put("cp_order_no", cpOrderNo);
        data.put("amount", amount.toPlainString());
        ORDERS.put(orderNo, data);
        return StubServer.answer(0, "ok", data);
    }

    /** The pay signature: MD5 of the sorted non-empty {@code key=value} pairs joined by '&', then '&' and MD5 of the app key. */
    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(text + md5(CHANNEL_APP_KEY));
    }


    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
