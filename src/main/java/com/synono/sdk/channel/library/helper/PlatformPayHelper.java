/*
 * Creates a payment order on the server. It builds a request map from the order, BI app info, the
 * current game and user info, and any caller extras. It then adds the signing fields and sends it
 * through PlatformApiManager. The response is passed to the order listener, and each outcome is
 * reported through sendPayLog with status 2001 on the success branch and 2002 on both failure
 * branches. convertPrice is a separate helper that multiplies a price by a count.
 */
package com.synono.sdk.channel.library.helper;

import android.text.TextUtils;

import com.synono.sdk.channel.library.api.PlatformApiManager;
import com.synono.sdk.channel.library.listener.PlatformCreatePayOrderListener;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.helper.GameInfoHelper;
import com.synono.sdk.openapi.base.open.helper.SDKChannelConfigHelper;
import com.synono.sdk.openapi.base.open.helper.UserHelper;
import com.synono.sdk.openapi.base.open.http.network.HttpResultObserver;
import com.synono.sdk.openapi.base.open.listener.PayLogListener;
import com.synono.sdk.openapi.base.open.model.UserInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PlatformPayHelper {

    public static final String PAY_TYPE = "pay_type";

    /** 创建支付订单 */
    public static void createPlatformPayOrder(PayOrderData payOrderData,
                                              Map<String, String> extra,
                                              PayLogListener payLogListener,
                                              PlatformCreatePayOrderListener createPayOrderListener) {
        // Defaults to the production order URL and a deal price of 1.
        createPlatformPayOrder(false, 1, payOrderData, extra, payLogListener, createPayOrderListener);
    }

    /** 创建支付订单 */
    public static void createPlatformPayOrder(boolean isSwitchChannel, int dealPrice,
                                              PayOrderData payOrderData,
                                              Map<String, String> extra,
                                              PayLogListener payLogListener,
                                              PlatformCreatePayOrderListener createPayOrderListener) {
        // Both values are read from the BI app info map and cast to String before the null order
        // check, so they are read even when the call fails early.
        final String logUuid = (String) BISysHelper.getInstance().getBIAppInfo().get("uuid");
        final String logCreateTime = (String) BISysHelper.getInstance().getBIAppInfo().get("create_time");

        // A null order fails with code -1 before any request and produces no pay log, since
        // sendPayLog also ignores a null order.
        if (payOrderData == null) {
            PlatformLogHelper.e("支付实体不能为null，请检查！");
            if (createPayOrderListener != null) {
                createPayOrderListener.onCreatePayOrderFailure(-1, "支付实体不能为null");
            }
            return;
        }

        PlatformLogHelper.d("支付下单：" + payOrderData.toString());

        // 数量不大于 0 时按 1 处理
        int coinAmount = dealPrice <= 0 ? 1 : dealPrice;

        // The pay type stays 0 when the channel config value is missing or not an integer, because
        // parseInt throws and the exception is only printed.
        int payType = 0;
        try {

            payType = Integer.parseInt(SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(PAY_TYPE));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 用户和角色相关信息
        String userId = "";
        String userName = "";
        String userLevel = "";
        String userCreateTime = "";
        String serverId = "";
        String serverName = "";
        String roleId = "";
        String roleName = "";
        String roleLevel = "";
        String roleCreateTime = "";
        String vipLevel = "";
        // Without game info every user and role field is sent as an empty string instead of being
        // left out.
        JYGameInfo jyGameInfo = GameInfoHelper.getInstance().getGameInfo();
        if (jyGameInfo != null) {
            userId = jyGameInfo.getUser_id();
            userName = jyGameInfo.getUser_name();
            userLevel = String.valueOf(jyGameInfo.getUser_level());
            userCreateTime = String.valueOf(jyGameInfo.getUser_create_time());
            serverId = jyGameInfo.getServer_id();
            serverName = jyGameInfo.getServer_name();
            roleId = jyGameInfo.getRole_id();
            roleName = jyGameInfo.getRole_name();
            roleLevel = String.valueOf(jyGameInfo.getRole_level());
            roleCreateTime = String.valueOf(jyGameInfo.getRole_create_time());
            vipLevel = String.valueOf(jyGameInfo.getVip_level());
        }

        // 下单请求参数
        Map data = new HashMap<>();
        data.put("uid", userId);
        data.put("uuid", logUuid);
        data.put("cp_order_no", payOrderData.getOrderId());
        // BigDecimal.valueOf uses the shortest decimal text, so a double price such as 0.1 is sent
        // as "0.1" rather than its long binary expansion.
        data.put("amount", BigDecimal.valueOf(payOrderData.getPrice()).toString());
        data.put("coin_amount", String.valueOf(coinAmount));
        data.put("extra", payOrderData.getExtra());
        data.put("type", String.valueOf(payType));
        data.put("body", payOrderData.getProductName());
        data.put("uuid_create_time", logCreateTime);
        data.put("notify_url", payOrderData.getNotify_url());
        data.put("product_id", payOrderData.getProductId());
        data.put("product_name", payOrderData.getProductName());
        data.put("package_name", BISysHelper.getInstance().getBIAppInfo().get("package_name"));
        data.put("channel_code", BISysHelper.getInstance().getBIAppInfo().get("channel_code"));
        data.put("ad_channel_code", BISysHelper.getInstance().getBIAppInfo().get("ad_channel"));
        data.put("system", BISysHelper.getInstance().getBIAppInfo().get("system"));
        UserInfo userInfo = UserHelper.getInstance().getCurrentUserInfo();
        data.put("user_age", String.valueOf(userInfo != null ? userInfo.getAge() : 0));
        data.put("user_id", userId);
        data.put("user_name", userName);
        data.put("user_level", userLevel);
        data.put("user_create_time", userCreateTime);
        data.put("server_id", serverId);
        data.put("server_name", serverName);
        data.put("role_id", roleId);
        data.put("role_name", roleName);
        data.put("role_level", roleLevel);
        data.put("role_create_time", roleCreateTime);
        data.put("vip_level", vipLevel);
        data.put("adx_aid", BISysHelper.getInstance().getBIAppInfo().get("adx_aid"));
        data.put("adx_cid", BISysHelper.getInstance().getBIAppInfo().get("adx_cid"));
        data.put("adx_ad_pos", BISysHelper.getInstance().getBIAppInfo().get("adx_ad_pos"));
        data.put("adx_campaign_id", BISysHelper.getInstance().getBIAppInfo().get("adx_campaign_id"));

        // Extras are applied last, so they can replace any field above. The signing helper then
        // overwrites pid, time and sign.
        if (extra != null && !extra.isEmpty()) {

            data.putAll(extra);
        }

        // The anonymous observer can only capture an effectively final local, and payType is
        // reassigned inside the try block, so it needs this copy.
        int finalPayType = payType;
        PlatformApiManager.getInstance().createPayOrder(isSwitchChannel, PlatformApiManager.assignCreateOrderBaseParams(data), new HttpResultObserver<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> data) {

                PlatformLogHelper.d(String.format("创建支付订单接收数据：%s", data.toString()));

                String order_no = data.get("order_no");

                // A response with no order_no, or an empty one, is treated as a failure with code
                // -1 even though the request succeeded.
                if (!TextUtils.isEmpty(order_no)) {
                    PlatformLogHelper.d("当前创建支付订单不为空，创建支付订单成功");
                    if (createPayOrderListener != null) {
                        createPayOrderListener.onCreatePayOrderSuccess(order_no, data);
                    }
                    // 上报创建订单成功
                    sendPayLog(payLogListener, payOrderData, finalPayType, 2001, "");
                } else {
                    PlatformLogHelper.e("当前创建支付订单为空，创建支付订单失败");
                    if (createPayOrderListener != null) {
                        createPayOrderListener.onCreatePayOrderFailure(-1, "支付订单为空");
                    }
                    // 上报创建订单失败
                    sendPayLog(payLogListener, payOrderData, finalPayType, 2002, "支付订单为空");
                }
            }

            @Override
            public void onFailure(int error, Throwable throwable) {
                PlatformLogHelper.e(String.format("创建订单失败：code：%s | error：%s", error, throwable.getMessage()));
                if (createPayOrderListener != null) {
                    createPayOrderListener.onCreatePayOrderFailure(error, throwable.getMessage());
                }
                sendPayLog(payLogListener, payOrderData, finalPayType, 2002, throwable.getMessage());
            }

            @Override
            public void onFinish() {}
        });
    }

    /**
     * Does nothing for a null order. With a null listener it only writes the debug log line.
     * Otherwise it passes the pay type, order id, product name, price, the fixed value 1, the
     * status and the error text to the listener.
     */
    public static void sendPayLog(PayLogListener payLogListener, PayOrderData payOrderData, int payType, int payStatus, String error) {

        if (payOrderData == null) {
            return;
        }
        PlatformLogHelper.d(String.format("发送支付日志：payStatus：%s | error：%s", payStatus, error));
        if (payLogListener != null) {
            payLogListener.sendPayLog(payType, payOrderData.getOrderId(), payOrderData.getProductName(), payOrderData.getPrice(), 1, payStatus, error);
        }
    }

    /** 价格转换实际价格 */
    public static int convertPrice(double price, int dealPrice) {
        // Multiplies in decimal and truncates toward zero when converting to int. For example,
        // 0.29 and 100 give 29, where double multiplication would give 28.999999999999996 and cast
        // to 28, and 6.5 and 3 give 19. A product beyond int range keeps only its low-order bits.
        BigDecimal decimalPrice = BigDecimal.valueOf(price);
        BigDecimal decimalDealPrice = new BigDecimal(String.valueOf(dealPrice));
        return decimalPrice.multiply(decimalDealPrice).intValue();
    }
}
