/*
 * Sends named events as log-report entries of type event, with the name under EVENT_TYPE. Each
 * event goes through InitInfoReporter.post, so it also carries the common signed fields, and no
 * listener hears the result.
 */
package com.synono.sdk.openapi.union;

import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.constants.ParamsConstants;
import com.synono.sdk.openapi.base.open.constants.UrlConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the SDK's named events (API calls such as sdk_login or ad_show_rewardvideo) to the log
 * server.
 */
public class StatisticsReporter {
    private static volatile StatisticsReporter instance;

    public static StatisticsReporter getInstance() {
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                if (instance == null) {
                    instance = new StatisticsReporter();
                }
            }
        }
        return instance;
    }

    public void reportEvent(String eventName) {
        // Null or empty names are dropped; for example, reportEvent("") sends no request.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put(ParamsConstants.TYPE, "event");
        fields.put(ParamsConstants.EVENT_TYPE, eventName);
        InitInfoReporter.post(UrlConstants.LOG_REPORT_URL, fields, null);
    }
}
