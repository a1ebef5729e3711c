/*
 * Builder fills params with the cashier's keys, while extraParams (package, activity, agreement
 * number) and orderToken are set on the object directly. The getters read back single keys, and
 * isSpecial and needsAuth derive the cashier route and the account check from them. Call prepare
 * before the params are handed on so productDesc is filled whenever a product name exists.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A pay order for the cashier. Its parameters are the cashier's (appId, cpOrderNumber, notifyUrl,
 * orderAmount in fen, productName, productDesc, signature, extuid); the cashier adds its own.
 */
public class LaunchParams {
    /**
     * Both maps are mutable and returned live by their getters, so callers' changes go straight
     * into the order.
     */
    public final HashMap<String, String> params = new HashMap<>();
    public final HashMap<String, String> extraParams = new HashMap<>();
    public String orderToken;

    public Map<String, String> getParams() {
        return params;
    }

    public String getAmount() {
        return params.get("orderAmount");
    }

    public String getProductDesc() {
        return params.get("productDesc");
    }

    /** The platform's order token, when the order already has one (pushed orders have none). */
    public String getOrderToken() {
        return orderToken;
    }

    /** The game's (cp) order number. */
    public String getCpt() {
        return params.get("cpOrderNumber");
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    /** Key of the pending result of this order. */
    public String getKey() {
        // Two orders with the same cp order number share one pending-result key.
        return getCpt();
    }

    /** The order names no activity of its own, so the companion app's cashier opens it. */
    public String getPackageName() {
        return extraParams.get("packageName");
    }

    public String getActivityName() {
        return extraParams.get("activityName");
    }

    /** Orders of a signed agreement pay through their own cashier. */
    public boolean isSpecial() {
        // e.g. cpAgreementNo "A1" makes the order special; a missing or empty value does not.
        return !TextUtils.isEmpty(extraParams.get("cpAgreementNo"));
    }

    /** Orders without an open id need the account checked first. */
    public boolean needsAuth() {
        // An order built without openId, or with openId(""), needs auth.
        return TextUtils.isEmpty(params.get("extuid"));
    }

    /** Fills the cashier's description from the product name when it has none. */
    public void prepare() {
        // e.g. productName "Gems" with no productDesc sends "Gems" as both; a non-empty
        // productDesc is kept.
        if (TextUtils.isEmpty(getProductDesc())) {
            params.put("productDesc", params.get("productName"));
        }
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change the order
         * already returned.
         */
        private final LaunchParams order = new LaunchParams();

        private Builder put(String key, String value) {
            order.params.put(key, value);
            return this;
        }

        public Builder appId(String appId) {
            return put("appId", appId);
        }

        public Builder cpOrderNo(String cpOrderNo) {
            return put("cpOrderNumber", cpOrderNo);
        }

        public Builder notifyUrl(String notifyUrl) {
            return put("notifyUrl", notifyUrl);
        }

        public Builder price(String price) {
            return put("orderAmount", price);
        }

        public Builder subject(String subject) {
            return put("productName", subject);
        }

        public Builder description(String description) {
            return put("productDesc", description);
        }

        public Builder signature(String signature) {
            return put("signature", signature);
        }

        public Builder openId(String openId) {
            return put("extuid", openId);
        }

        public LaunchParams build() {
            return order;
        }
    }
}
