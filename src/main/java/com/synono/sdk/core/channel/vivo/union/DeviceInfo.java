/*
 * Caches the serial, IMEI and sys id in static fields, fetching each while it is still empty, and
 * writes the advertising ids into PreferenceCache. Emptiness is the only test, so a fetch that
 * gave "" is retried on every call until a value comes.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {
    /**
     * These start empty so that the first getter call fetches.
     */
    public static String imei = "";
    public static String serialNo = "";
    public static String sysId = "";

    public static String getSerialNo() {
        if (TextUtils.isEmpty(serialNo)) {
            serialNo = DeviceIdUtils.getSerialNo();
        }
        return serialNo;
    }

    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            Logger.warn("Device", "getImei, try to get imei..");
            imei = DeviceIdUtils.getImei(context);
        }
        // Below API 29, an empty IMEI is replaced by the fixed fallback. From 29 on, that fallback
        // is reported as "", but the cached field is left unchanged.
        if (Build.VERSION.SDK_INT < 29) {
            if (TextUtils.isEmpty(imei)) {
                imei = "123456789012345";
            }
        } else if ("123456789012345".equals(imei)) {
            return "";
        }
        return imei;
    }

    /**
     * Any exception is logged and swallowed. The result may be null. If a write fails midway, only
     * the earlier ids stay cached.
     */
    public static DeviceIdProvider.DeviceIds getDeviceIds(Context context) {
        DeviceIdProvider.DeviceIds deviceIds = null;
        try {
            // The ids come from DeviceIdProvider and may be empty strings; those are written too.
            deviceIds = DeviceIdUtils.getDeviceIds(context);
            // A new cache instance has no entries yet, so each id is written through to
            // FingerprintStore.
            PreferenceCache preferenceCache = new PreferenceCache(context);
            preferenceCache.put("vaid", deviceIds.getVaid());
            preferenceCache.put("oaid", deviceIds.getOaid());
            preferenceCache.put("aaid", deviceIds.getAaid());
        } catch (Exception e) {
            Logger.error("Device", "getDeviceAvalidIds Exception : " + e.toString());
        }
        return deviceIds;
    }

    public static String getSysId() {
        if (TextUtils.isEmpty(sysId)) {
            // Same pattern as the other getters: PackageUtils is asked until it gives a non-empty
            // id.
            sysId = PackageUtils.getSysId();
        }
        return sysId;
    }
}
