/*
 * Builds and sends the request for a package's channel attribution. checkAndRequestChannelInfo
 * first lets DeviceIdUtils load the device ids and continues in ChannelInfoTask.
 * requestChannelInfo checks its inputs, puts packageName in a map, lets fillRequestParams add
 * device ids and the login's openId, then posts to the attribution endpoint. fillRequestParams
 * only adds to the map it is given and never removes keys.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class NetChannelReader {
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";
    public static final String KEY_MSG = "msg";
    public static final String KEY_OPEN_ID = "openId";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String LOG_TAG = "NetChannelReader";

    public static void checkAndRequestChannelInfo(Context context, String packageName, ChannelInfoCallback channelInfoCallback) {
        // The callback is handed on to ChannelInfoTask, not called here.
        DeviceIdUtils.loadIds(context, new ChannelInfoTask(context, packageName, channelInfoCallback));
    }

    /**
     * Device id failures are logged and swallowed, so the request still carries the package name
     * and, for a logged-in user, the openId. Only ids that are present are added.
     */
    public static void fillRequestParams(Context context, String packageName, HashMap<String, String> map) {
        try {
            String imei = DeviceInfo.getImei(context);
            RequestClient.RequestResult deviceIds = DeviceInfo.getDeviceIds(context);
            // vaid starts null and oaid is set in both branches, so a missing id set leaves both
            // null and both are logged below as absent.
            String vaid = null;
            String oaid;
            if (deviceIds != null) {
                vaid = deviceIds.getVaid();
                oaid = deviceIds.getOaid();
            } else {
                Logger.error(LOG_TAG, "requestChannelInfo, getDeviceAvalidIds is null");
                oaid = null;
            }
            // An empty IMEI and this fixed literal are both left out of the request.
            if (!TextUtils.isEmpty(imei) && !TextUtils.equals(imei, "123456789012345")) {
                // e.g. an empty imei or the fixed literal is skipped; any other non-empty value is
                // sent.
                map.put("imei", imei);
            }
            if (!TextUtils.isEmpty(vaid)) {
                map.put("vaid", vaid);
            } else {
                Logger.debug(LOG_TAG, "requestChannelInfo, vaid is null");
            }
            if (!TextUtils.isEmpty(oaid)) {
                map.put("oaid", oaid);
            } else {
                Logger.debug(LOG_TAG, "requestChannelInfo, oaid is null");
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "requestChannelInfo, get device param failed", e);
        }
        // The login lookup sits outside the try, so the openId is still added when reading device
        // ids threw.
        LaunchRequest loginInfo = RequestManager.getInstance().getLoginInfo(packageName);
        if (loginInfo != null) {
            // The openId is put as returned, so a login without one puts a null value under the
            // key.
            map.put(KEY_OPEN_ID, loginInfo.getOpenId());
        } else {
            Logger.debug(LOG_TAG, "requestChannelInfo, user not login");
        }
    }

    /**
     * An empty package name reports "" to the callback. A null context returns without calling the
     * callback. The package name is checked first.
     */
    public static void requestChannelInfo(Context context, String packageName, ChannelInfoCallback channelInfoCallback) {
        if (TextUtils.isEmpty(packageName)) {
            if (channelInfoCallback != null) {
                channelInfoCallback.onResult("");
            }
            Logger.error(LOG_TAG, "requestChannelInfo, pkgName is null");
            return;
        }
        if (context == null) {
            Logger.error(LOG_TAG, "requestChannelInfo, context is null");
            return;
        }
        // Worked request: an empty IMEI, vaid "v1", no oaid and a logged-in user give packageName,
        // vaid and openId as the only keys.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_PACKAGE_NAME, packageName);
        fillRequestParams(context, packageName, hashMap);
        ChannelInfoParser parser = new ChannelInfoParser();
        // The reply is parsed by ChannelInfoParser and passed to the caller through
        // NetChannelCallback.
        HttpRequestHelper.post("https://joint.vivo.com.cn/ops/getAttributionInfo", hashMap, new NetChannelCallback(channelInfoCallback), parser);
    }
}
