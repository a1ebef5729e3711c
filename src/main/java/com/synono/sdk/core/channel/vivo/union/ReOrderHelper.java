/*
 * Moves lists of order numbers between the game, the local dispatcher and the server. uploadOrders
 * and submitOrders join up to 100 order numbers with "|". uploadOrders stores them through an
 * OrderListStore command, and submitOrders posts them to the prop-report endpoint.
 * requestOrderList registers this helper on PluginManager and sends an OrderQueryParam, while
 * requestAppInfo posts the device fields to the query endpoint. reorder turns a JSON array of
 * orders into PayResults for the OrderResultHandler.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReOrderHelper {

    public Context context;

    /**
     * May be null, in which case reorder ignores its input.
     */
    public OrderResultHandler processor;

    public ReOrderHelper(Context context, OrderResultHandler processor) {
        this.context = context;
        this.processor = processor;
    }

    /**
     * Only the first 100 entries are examined, and null or empty ones are skipped but still count
     * toward the 100. For example, ["a", "", null, "b"] gives "a|b". Returns null for a null or
     * empty list, and "" when every entry is empty.
     */
    private String buildOrderNumbers(List orderNumbers) {
        if (orderNumbers == null || orderNumbers.isEmpty()) {
            return null;
        }

        int size = Math.min(orderNumbers.size(), 100);
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty((CharSequence) orderNumbers.get(i))) {
                if (sBuffer.length() > 0) {
                    sBuffer.append("|");
                }
                sBuffer.append((String) orderNumbers.get(i));
            }
        }

        return sBuffer.toString();
    }

    public void uploadOrders(List orderNumbers) {
        String num = buildOrderNumbers(orderNumbers);
        // Covers both the null and the all-empty results of buildOrderNumbers, so nothing is sent
        // for either.
        if (TextUtils.isEmpty(num)) {
            return;
        }

        OrderListStore orderListStore = new OrderListStore();
        orderListStore.saveOrderList(num);
        RequestDispatcher.getInstance().sendCommand(context.getPackageName(), orderListStore);
    }


    public void submitOrders(List orderNumbers, String appId) {
        String num = buildOrderNumbers(orderNumbers);
        if (TextUtils.isEmpty(num)) {
            return;
        }

        HashMap params = new HashMap();
        CommonParamUtil.fill(params, context);
        params.put("sdkVersion", AppInfoUtil.getSdkVersion(context));
        params.put("apkVersion", "apk_default");
        params.put("packageName", context.getPackageName());
        params.put("imei", DeviceInfo.getImei(context));
        params.put("model", DeviceInfo.getSysId());
        params.put("orderNumber", num);

        // Takes the openid from the login stored for JOINT_HOST, unlike requestAppInfo, which asks
        // ActivityNavigator. Without a login the openid field is left out.
        LoginResult loginResult = UserParser.getLoginResult(UrlConstants.JOINT_HOST);
        if (loginResult != null) {
            params.put("openid", loginResult.getOpenId());
        }

        params.put("appId", appId);
        HttpRequestHelper.post(UrlConstants.PROP_REPORT_URL, params, new PostOrderCallback(this), new OrderParser(this));
    }


    public void requestOrderList() {
        // Registers this helper on PluginManager before the query goes out, replacing any helper
        // registered earlier.
        PluginManager.getInstance().orderHelper = this;
        OrderQueryParam param = new OrderQueryParam();
        RequestDispatcher.getInstance().sendCommand(this.context.getPackageName(), param);
    }

    public void requestAppInfo(String uid, String appId) {
        HashMap params = new HashMap();
        CommonParamUtil.fill(params, this.context);
        params.put("sdkVersion", AppInfoUtil.getSdkVersion(this.context));
        params.put("apkVersion", "apk_default");
        params.put("packageName", this.context.getPackageName());
        params.put("imei", DeviceInfo.getImei(this.context));
        params.put("model", DeviceInfo.getSysId());
        LoginResult loginResult = ActivityNavigator.getInstance().getLoginResult();
        if (loginResult != null) {
            params.put("openid", loginResult.getOpenId());
        }

        params.put("appId", appId);
        HttpRequestHelper.post(UrlConstants.QUERY_NOT_REPORT_URL, params, new QueryOrderCallback(this), new QueryOrderParser(this));
    }

    public void reorder(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        if (this.processor != null) {
            // Each element must be an object with cpOrderNumber and orderNumber. A missing key
            // throws JSONException, which abandons the whole batch before anything is reported or
            // processed.
            try {
                List orders = new ArrayList();
                JSONArray array = new JSONArray(json);
                StringBuilder orderNumbers = new StringBuilder();

                for (int i = 0; i < array.length(); ++i) {
                    JSONObject object = (JSONObject) array.get(i);
                    PayResult result = (new PayResult.PayResultBuilder()).setCpOrderNumber(object.getString("cpOrderNumber")).setOrderNumber(object.getString("orderNumber")).build();
                    orders.add(result);
                    orderNumbers.append(object.getString("orderNumber"));
                    // Commas are used here, not the "|" used for uploads. Two orders o1 and o2
                    // give the report value "o1,o2".
                    if (i < array.length() - 1) {
                        orderNumbers.append(",");
                    }
                }

                // An empty array such as "[]" ends here, with no report and no call to the
                // processor.
                if (orders.isEmpty()) {
                    return;
                }

                StatisticsReporter.report(this.context, "9029", new String[]{orderNumbers.toString()});
                this.processor.process(orders);
            } catch (JSONException e) {
                Logger.error("ReOrderHelper", e.getMessage());
            }
        }
    }
}
