/*
 * Payment parameter object that is filled through Builder, checked with isValid and flattened into
 * string keys by toMap. Builder methods call static setters on the class, each of which assigns
 * one field and returns the value given. extraParams is created on the first putExtra and merged
 * into the result of toMap last.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VivoPayParams implements Validatable {
    public String appId;
    public String cpAgreementNo;
    public String signNotifyUrl;
    public String uid;
    public String vivoSignature;
    public String payChannel;
    /**
     * Null until putExtra runs; holds caller-supplied keys beyond the six standard ones.
     */
    public Map extraParams;

    /**
     * Key names that toMap uses for the six standard fields.
     */
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_SIGN_NOTIFY_URL = "signNotifyUrl";
    public static final String KEY_CP_AGREEMENT_NO = "cpAgreementNo";
    public static final String KEY_UID = "uid";
    public static final String KEY_PAY_CHANNEL = "payChannel";

    public static class Builder {
        public VivoPayParams params;

        public Builder() {
            this.params = new VivoPayParams();
        }

        /**
         * Wraps an existing instance without copying it, so every setter and build then change and
         * return that same object.
         */
        public Builder(VivoPayParams params) {
            this.params = params;
        }

        public Builder setAppId(String appId) {
            VivoPayParams.setAppId(params, appId);
            return this;
        }

        public Builder setCpAgreementNo(String cpAgreementNO) {
            VivoPayParams.setCpAgreementNo(params, cpAgreementNO);
            return this;
        }

        public Builder setSignNotifyUrl(String signNotifyUrl) {
            VivoPayParams.setSignNotifyUrl(params, signNotifyUrl);
            return this;
        }

        public Builder setUid(String uid) {
            VivoPayParams.setUid(params, uid);
            return this;
        }

        public Builder setSignature(String signature) {
            VivoPayParams.setSignature(params, signature);
            return this;
        }

        /**
         * The channel number is stored as its decimal string; for example, 3 becomes "3".
         */
        public Builder setPayChannel(int payChannelNo) {
            VivoPayParams.setPayChannel(params, String.valueOf(payChannelNo));
            return this;
        }

        /**
         * The map is created on the first call even when the key is empty. An empty or null key is
         * then ignored, while a null value is stored.
         */
        public Builder putExtra(String key, String value) {
            if (VivoPayParams.getExtraParams(params) == null) {
                VivoPayParams.setExtraParams(params, new HashMap());
            }
            if (!TextUtils.isEmpty(key)) {
                VivoPayParams.getExtraParams(params).put(key, value);
            }
            return this;
        }

        /**
         * Returns the wrapped instance itself, so two build calls, and any builder edits made
         * afterwards, all act on one object.
         */
        public VivoPayParams build() {
            return params;
        }
    }

    /**
     * Each static setter assigns one field of the given instance and returns the value it
     * assigned.
     */
    public static String setSignature(VivoPayParams params, String signature) {
        params.vivoSignature = signature;
        return signature;
    }

    public static String setAppId(VivoPayParams params, String appId) {
        params.appId = appId;
        return appId;
    }

    public static String setSignNotifyUrl(VivoPayParams params, String signNotifyUrl) {
        params.signNotifyUrl = signNotifyUrl;
        return signNotifyUrl;
    }

    public static String setCpAgreementNo(VivoPayParams params, String cpAgreementNo) {
        params.cpAgreementNo = cpAgreementNo;
        return cpAgreementNo;
    }

    public static String setPayChannel(VivoPayParams params, String payChannel) {
        params.payChannel = payChannel;
        return payChannel;
    }

    public static String setUid(VivoPayParams params, String uid) {
        params.uid = uid;
        return uid;
    }

    public static Map getExtraParams(VivoPayParams params) {
        return params.extraParams;
    }

    public static Map setExtraParams(VivoPayParams params, Map extraParams) {
        params.extraParams = extraParams;
        return extraParams;
    }

    /**
     * appId, signature, payChannel, cpAgreementNo and uid must all be non-empty; signNotifyUrl and
     * the extras are not checked.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(vivoSignature)
                && !TextUtils.isEmpty(payChannel)
                && !TextUtils.isEmpty(cpAgreementNo)
                && !TextUtils.isEmpty(uid);
    }

    /**
     * Standard fields are put first and extras last, so an extra named uid or signature replaces
     * the standard value. Unset fields appear with null values.
     */
    public Map toMap() {
        Map map = new HashMap<>();
        map.put(KEY_APP_ID, appId);
        map.put(KEY_SIGNATURE, vivoSignature);
        map.put(KEY_SIGN_NOTIFY_URL, signNotifyUrl);
        map.put(KEY_CP_AGREEMENT_NO, cpAgreementNo);
        map.put(KEY_PAY_CHANNEL, payChannel);
        map.put(KEY_UID, uid);
        if (extraParams != null) {
            map.putAll(extraParams);
        }
        return map;
    }

    /**
     * Lists the six standard fields but not the extras.
     */
    @Override
    public String toString() {
        return "appId = " + appId
                + " vivoSignature = " + vivoSignature
                + " SignNotifyUrl = " + signNotifyUrl
                + " CpAgreementNo = " + cpAgreementNo
                + " PayChannel = " + payChannel
                + " Uid = " + uid;
    }

    public String getAppId() {
        return appId;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Instance setter that writes uid directly, with the same effect as the static setUid.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
