/*
 * Forwards conversion events to the ad-track endpoint through InitInfoReporter.post, but only when
 * the current AppInfo's report method has the SDK-report bit. Purchase events also carry order id,
 * product name and price taken from PayInfo.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.constants.ParamsConstants;
import com.synono.sdk.openapi.base.open.constants.TypeConstants;
import com.synono.sdk.openapi.base.open.constants.UrlConstants;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;
import com.synono.sdk.openapi.base.open.model.AppInfo;
import com.synono.sdk.openapi.base.open.proxy.TrackerBaseProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own tracker: sends conversion events (register, purchase) to the ad-tracking endpoint
 * when the app info says the SDK reports them (adx_report_method 1 or 3).
 */
public class DefaultTrackerProxy implements TrackerBaseProxy {
    /** Nothing to set up: the events go out over the SDK's own HTTP client. */
    @Override
    public void initTracker(Application application) {
    }

    @Override
    public void submitEvent(String eventName, Object eventParam, SubmitEventListener eventListener) {
        // Read on every call, so a change in AppInfo applies to the very next event.
        AppInfo appInfo = UnionSdkManager.getInstance().getAppInfo();
        // With no AppInfo yet, the method falls back to the no-report constant, and the event is
        // then turned away.
        int method = appInfo != null ? appInfo.getAdxReportMethod() : TypeConstants.AdxReportMethod.ADX_REPORT_METHOD_OF_NOT_REPORT;
        // This is a bit test: any method value that includes the SDK-report bit passes, whatever
        // other bits it has.
        if (TextUtils.isEmpty(eventName) || (method & TypeConstants.AdxReportMethod.ADX_REPORT_METHOD_OF_SDK_REPORT) == 0) {
            if (eventListener != null) {
                // A rejected event still gets an answer: the listener hears false, and nothing is
                // sent.
                eventListener.onResult(false);
            }
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put(ParamsConstants.EVENT_TYPE, eventName);
        // The method value is sent along as it is, as a decimal string.
        fields.put(ParamsConstants.ADX_REPORT_METHOD, String.valueOf(method));
        // Other parameter types add no fields; only the event type and the method are sent.
        if (eventParam instanceof PayInfo) {
            PayInfo payInfo = (PayInfo) eventParam;
            fields.put(ParamsConstants.ORDERID, payInfo.getOrderId());
            fields.put(ParamsConstants.PRODUCTNAME, payInfo.getProductName());
            fields.put(ParamsConstants.PRICE, String.valueOf(payInfo.getPrice()));
        }
        // The listener is handed to the post unchanged, to be answered with the request's result.
        InitInfoReporter.post(UrlConstants.AD_TRACK_URL, fields, eventListener);
    }
}
