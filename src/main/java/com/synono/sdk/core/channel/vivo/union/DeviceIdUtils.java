/*
 * Wraps the system calls for the serial and the IMEI so that each failure becomes "", and loads
 * the advertising ids on TaskExecutor, handing them to a ForwardingCallback around the caller's
 * callback.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device identifiers; each one the system refuses (no permission, no phone) is "".
 */
public class DeviceIdUtils {

    public static DeviceIdProvider.DeviceIds getDeviceIds(Context context) {
        return DeviceIdProvider.getIds();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNo() {
        try {
            // From API 26 the serial comes from getSerial, which throws without permission; the
            // catch turns that into "".
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26 on, older versions use getDeviceId; a null answer becomes
            // "".
            String imei = Build.VERSION.SDK_INT >= 26 ? manager.getImei() : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** Loads the ids off the main thread and hands them, logged, to the callback. */
    public static void loadIds(final Context context, RequestClient.RequestCallback callback) {
        final ForwardingCallback forwarding = new ForwardingCallback(callback);
        // The callback therefore runs on the executor's thread, not the caller's.
        TaskExecutor.execute(() -> forwarding.onResult(getDeviceIds(context)));
    }

    public static void logResult(RequestClient.RequestResult result) {
        // A null result logs only that there were no ids.
        Logger.debug("DeviceIdUtils", result == null ? "no device ids" : "vaid=" + result.getVaid() + " oaid=" + result.getOaid() + " aaid=" + result.getAaid());
    }
}
