/*
 * Runs the channel payment flow. pay posts startPay to the UI thread, and startPay asks the
 * platform helper to create a server order. When that succeeds, it builds LaunchParams from the
 * order, channel config and the current user, then calls RealNameManager.pay. The channel's result
 * code is mapped onto the PayListener's success, cancel or failure callbacks, and a successful
 * payment goes through completeOrder first. initPay registers the inherited mMissOrderEventHandler
 * with VivoUnionHelper, and payInfo is also inherited.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import android.app.Activity;
import android.app.Application;

import com.synono.sdk.channel.library.helper.PlatformLogHelper;
import com.synono.sdk.channel.library.helper.PlatformPayHelper;
import com.synono.sdk.channel.library.listener.PlatformCreatePayOrderListener;
import com.synono.sdk.core.channel.vivo.union.LaunchParams;
import com.synono.sdk.core.channel.vivo.union.OrderResultInfo;
import com.synono.sdk.core.channel.vivo.union.PayResultListener;
import com.synono.sdk.core.channel.vivo.union.RealNameManager;
import com.synono.sdk.core.proxy.plugin.base.PayBasePlugin;
import com.synono.sdk.core.proxy.plugin.vivo.helper.VivoUnionHelper;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.helper.SDKChannelConfigHelper;
import com.synono.sdk.openapi.base.open.helper.UserHelper;
import com.synono.sdk.openapi.base.open.listener.PayListener;
import com.synono.sdk.openapi.base.open.model.UserInfo;

import java.util.Map;

public class PayPlugin extends PayBasePlugin {

    // vivo配置参数
    public final String VIVO_APPID = "vivo_appId";//vivoAppId
    /**
     * Config key whose value is passed as notifyUrl in the launch parameters, alongside the app id
     * read under vivo_appId.
     */
    public final String NOTIFY_URL = "notify_url";//回调地址

    /**
     * Runs after the first successful init, so orders missed in an earlier session can be picked
     * up once the player logs in.
     */
    @Override
    public void initPay(final Application application) {
        // 注册掉单事件处理
        VivoUnionHelper.registerMissOrderEventHandler(application, mMissOrderEventHandler);
    }

    private void startPay(final PayOrderData mPayOrderData, final Activity activity, final PayListener payListener) {
        // A null order returns without calling the listener, so the caller gets no result at all
        // for it.
        if (mPayOrderData == null) {
            return;
        }
        // The order is created on the platform first; the channel payment is launched only from
        // the success callback, using the order number it returns.
        PlatformPayHelper.createPlatformPayOrder(mPayOrderData, null, payLogListener, new PlatformCreatePayOrderListener() {

            // The signature is read from the response map under the key signature; if that key is
            // absent, null goes to the builder.
            @Override
            public void onCreatePayOrderSuccess(String orderNo, Map<String, String> data) {
                // 创建支付订单成功触发，并回调支付订单号，构造唤起参数调起支付方法
                String signature = data.get("signature");//拉起支付签名
                String appId = SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(VIVO_APPID);//vivo支付平台appId
                String cpOrderNo = orderNo;//cp生成的订单号
                String notifyUrl = SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(NOTIFY_URL);//支付结果回调地址
                UserInfo currentUser = UserHelper.getInstance().getCurrentUserInfo();//当前登录用户信息
                // With no logged-in user the open id is an empty string rather than null, and the
                // payment is still launched.
                String openId = currentUser != null ? currentUser.getUserId() : "";//cp玩家唯一标识
                String price = String.valueOf(PlatformPayHelper.convertPrice(mPayOrderData.getPrice(), 100));//单位分
                String subject = mPayOrderData.getProductName();//商品名称
                // Subject and description are both set to the product name.
                String description = mPayOrderData.getProductName();//商品描述
                LaunchParams launchParams = new LaunchParams.Builder()
                        .appId(appId)
                        .cpOrderNo(cpOrderNo)
                        .notifyUrl(notifyUrl)
                        .price(price)
                        .subject(subject)
                        .description(description)
                        .signature(signature)
                        .openId(openId)
                        .build();
                RealNameManager.pay(activity, launchParams, new PayResultListener() {
                    @Override
                    public void onVivoPayResult(int code, OrderResultInfo info) {
                        // info may be null, in which case an empty string is logged in its place.
                        PlatformLogHelper.d(String.format("平台支付回调：[code：%s | result：%s]", String.valueOf(code), info != null ? info.toString() : ""));
                        if (code == 0) {
                            //状态码为0为支付成功
                            PlatformLogHelper.d("平台支付成功");
                            // completeOrder runs before the listener hears of success, so it runs
                            // even when payListener is null.
                            completeOrder(info);
                            if (payListener != null) payListener.onPaySuccess(payInfo);
                        } else if (code == -1) {
                            //状态码为-1为取消支付
                            PlatformLogHelper.i("平台支付取消");
                            if (payListener != null) payListener.onPayCancel(payInfo);
                        } else if (code == -100) {
                            //状态码为-100为未知状态，请查询订单
                            PlatformLogHelper.i("平台支付未知状态，请查询订单");
                            // The unknown state is reported as a failure that carries -100 through
                            // as its code, rather than as success or cancel.
                            if (payListener != null) payListener.onPayFailure(payInfo, code, "未知状态，请查询订单");
                        } else {
                            //其他为支付失败
                            PlatformLogHelper.e("平台支付失败");
                            // Any code other than 0, -1 and -100 lands here; for example, code 1
                            // gives onPayFailure(payInfo, 1, "支付失败").
                            if (payListener != null) payListener.onPayFailure(payInfo, code, "支付失败");
                        }
                    }
                });
            }

            // An order-creation failure passes the platform's code and message straight to the
            // listener, and RealNameManager.pay is never called.
            @Override
            public void onCreatePayOrderFailure(int code, String message) {
                // 创建支付订单失败触发
                if (payListener != null) payListener.onPayFailure(payInfo, code, message);
            }

        });
    }

    /**
     * super.pay runs first on the calling thread, then startPay is posted to the UI thread; with a
     * null activity only super.pay runs and this class gives the listener no payment result.
     */
    @Override
    public void pay(final Activity activity, final PayOrderData mPayOrderData, final PayListener payListener) {
        // 触发发起支付回调
        super.pay(activity, mPayOrderData, payListener);
        if (activity != null) {
            activity.runOnUiThread(() -> startPay(mPayOrderData, activity, payListener));
        }
    }

}
