/*
 * Connects a Unity activity to the JYSDK. Each Android lifecycle callback runs the superclass
 * first and then forwards to the SDK. The public methods start SDK login, logout, payment, app
 * upgrade, reward video and BI logging. Their results arrive asynchronously, through the one
 * global listener or through per-call ad listeners. Those listeners turn each result into a short
 * string or JSON object and pass it to Unity through PhoneTools.CBUnity under a fixed callback
 * name. The listener and loginJYSDK share the status fields, so a login requested before init
 * succeeds is remembered and replayed once the SDK reports success.
 */
package com.quabezo.qmkd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.union.UnionSdkManager;
import com.union.util.PhoneTools;
import com.unity3d.player.UnityPlayerActivity;

@SuppressLint("NewApi")
public abstract class JYSDKActivity extends UnityPlayerActivity {
    /**
     * Set to -1 until the SDK reports, then 1 after init success (1000) or 0 after failure (1001);
     * loginJYSDK only calls the SDK when this is 1.
     */
    private int _jysdkInitStatus = -1;
    /**
     * Set when login is requested before init has succeeded, and cleared when the login call is
     * actually issued.
     */
    private boolean _jysdkAutoLogin = false;
    /**
     * The login, logout and pay statuses follow the same scheme: 1 success, 0 failure, -1 idle or
     * cancelled; pay also uses -2 when the pay dialog is dismissed.
     */
    private int _jysdkLoginStatus = -1;
    private int _jysdkLogoutStatus = -1;
    private int _jysdkPayStatus = -1;
    private String LOG_TAG = "Unity_JYSDK";

    //region Activity生命周期

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener must be registered before init so that the init result (1000 or 1001)
        // reaches it.
        JYSDK.getInstance().onCreate(this, savedInstanceState);
        JYSDK.getInstance().initSDKGlobalListener(sdkGlobalListener);
        JYSDK.getInstance().init(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        JYSDK.getInstance().onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        JYSDK.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JYSDK.getInstance().onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        JYSDK.getInstance().onRestart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        JYSDK.getInstance().onStop(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JYSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JYSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JYSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        JYSDK.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JYSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JYSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JYSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JYSDK.getInstance().onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // The SDK's exit dialog (the channel's, when a channel plugin is present) answers back.
        UnionSdkManager.getInstance().handleBackPressed(this);
    }


    //endregion

    //region JYSDK初始化

    /**
     * 初始化监听
     */
    private SDKGlobalListener sdkGlobalListener = new SDKGlobalListener() {
        //初始化过程中调用登录时，初始化完成后自动执行登录
        @Override
        public void onResult(int code, Object data, SDKGlobalListener.Error e) {
            // Codes are grouped by thousands: 1xxx init, 2xxx login, 3xxx logout, 4xxx pay. A code
            // not listed here falls through the switch, so nothing is sent to Unity.
            switch (code) {
                case 1000://SDK初始化成功
                    Log.d(LOG_TAG, "JYSDK 初始化成功");
                    _jysdkInitStatus = 1;
                    // Reward-video preloading starts as soon as init succeeds; its outcome is only
                    // logged and never sent to Unity.
                    preloadJYSDKRewardVideo();
                    // String.valueOf turns the boolean into the text "true" or "false" for Unity.
                    PhoneTools.CBUnity("OnJYSDKInit", String.valueOf(true));
                    // A login that loginJYSDK deferred is replayed here; loginJYSDK clears the
                    // flag again before it calls the SDK.
                    if (_jysdkAutoLogin) {
                        //SDK初始化完成后自动登录
                        loginJYSDK();
                    }
                    break;
                case 1001://SDK初始化失败
                    Log.e(LOG_TAG, String.format("JYSDK 初始化失败：code：%s | msg：%s", e.getErrorCode(), e.getErrorMsg()));
                    _jysdkInitStatus = 0;
                    PhoneTools.CBUnity("OnJYSDKInit", String.valueOf(false));
                    break;
                case 2000://登录成功
                    _jysdkLoginStatus = 1;
                    // For this code the listener receives a UserData. Example payload sent to
                    // Unity: {"userId":…,"code":1,"channel":"1000"} when the SDK channel is empty.
                    UserData userData = (UserData) data;
                    Log.d(LOG_TAG, String.format("登录成功, 登录返回数据：%s", userData.toString()));
                    JSONObject loginSuccessJson = new JSONObject();
                    loginSuccessJson.put("userId", userData.getUserId());
                    loginSuccessJson.put("code", 1);
                    loginSuccessJson.put("channel", getJYSDKChannel());
                    PhoneTools.CBUnity("OnJYSDKLogin", loginSuccessJson.toJSONString());
                    break;
                // Failure and cancellation both send code 0 to Unity, so only the msg text tells
                // them apart.
                case 2001://登录失败
                    _jysdkLoginStatus = 0;
                    JSONObject loginFailureJson = new JSONObject();
                    loginFailureJson.put("code", 0);
                    loginFailureJson.put("msg", String.format("登录失败：code：%s | msg：%s", e.getErrorCode(), e.getErrorMsg()));
                    PhoneTools.CBUnity("OnJYSDKLogin", loginFailureJson.toJSONString());
                    Log.e(LOG_TAG, String.format("登录失败：code：%s | msg：%s", e.getErrorCode(), e.getErrorMsg()));
                    break;
                case 2002://取消登录
                    Log.i(LOG_TAG, "登录取消");
                    // Cancelling puts the status back to -1, the same value it had before any
                    // login, rather than 0.
                    _jysdkLoginStatus = -1;//登录状态还原
                    JSONObject loginCancelJson = new JSONObject();
                    loginCancelJson.put("code", 0);
                    loginCancelJson.put("msg", "登录取消");
                    PhoneTools.CBUnity("OnJYSDKLogin", loginCancelJson.toJSONString());
                    break;
                // Both logout results send OnJYSDKLogout with a code of 1 or 0 and a fixed
                // message.
                case 3000://注销成功
                    Log.d(LOG_TAG, "注销成功");
                    _jysdkLogoutStatus = 1;
                    JSONObject logoutSuccessJson = new JSONObject();
                    logoutSuccessJson.put("code", 1);
                    logoutSuccessJson.put("msg", "注销成功");
                    PhoneTools.CBUnity("OnJYSDKLogout", logoutSuccessJson.toJSONString());
                    break;
                case 3001://注销失败
                    _jysdkLogoutStatus = 0;
                    JSONObject logoutFailureJson = new JSONObject();
                    logoutFailureJson.put("code", 0);
                    logoutFailureJson.put("msg", "注销失败");
                    PhoneTools.CBUnity("OnJYSDKLogout", logoutFailureJson.toJSONString());
                    Log.e(LOG_TAG, String.format("注销失败：code：%s | msg：%s", e.getErrorCode(), e.getErrorMsg()));
                    break;
                case 4000://支付成功
                    _jysdkPayStatus = 1;
                    // Each field is copied from the PayInfo; getNotify_url goes out under the key
                    // notifyUrl, matching the parameter name that payJYSDK takes.
                    PayInfo payinfo = (PayInfo) data;
                    JSONObject paySuccessJson = new JSONObject();
                    paySuccessJson.put("code", 1);
                    paySuccessJson.put("orderId",payinfo.getOrderId());
                    paySuccessJson.put("payType",payinfo.getPayType());
                    paySuccessJson.put("price",payinfo.getPrice());
                    paySuccessJson.put("productId",payinfo.getProductId());
                    paySuccessJson.put("productName",payinfo.getProductName());
                    paySuccessJson.put("extra",payinfo.getExtra());
                    paySuccessJson.put("notifyUrl",payinfo.getNotify_url());
                    Log.d(LOG_TAG, String.format("支付成功，支付信息：%s", payinfo.toString()));
                    PhoneTools.CBUnity("OnJYSDKPay", paySuccessJson.toJSONString());
                    break;
                case 4001://支付失败
                    _jysdkPayStatus = 0;
                    JSONObject payFailureJson = new JSONObject();
                    payFailureJson.put("code", 0);
                    payFailureJson.put("msg", "支付失败");
                    PhoneTools.CBUnity("OnJYSDKPay", payFailureJson.toJSONString());
                    // For a failed payment the listener also expects data to be a PayInfo, and its
                    // text is written to the log together with the error.
                    Log.e(LOG_TAG, String.format("支付失败：code：%s | msg：%s | 支付信息：%s", e.getErrorCode(), e.getErrorMsg(), ((PayInfo) data).toString()));
                    break;
                case 4002://取消支付
                    _jysdkPayStatus = -1;
                    JSONObject payCancelJson = new JSONObject();
                    payCancelJson.put("code", 0);
                    payCancelJson.put("msg", "支付取消");
                    PhoneTools.CBUnity("OnJYSDKPay", payCancelJson.toJSONString());
                    Log.i(LOG_TAG, "支付取消");
                    break;
                case 4003://支付弹窗消失
                    // A dismissed pay dialog gets -2, which keeps it apart from an explicit cancel
                    // (-1), though Unity receives code 0 in both cases.
                    _jysdkPayStatus = -2;
                    JSONObject payDismissJson = new JSONObject();
                    payDismissJson.put("code", 0);
                    payDismissJson.put("msg", "支付弹窗消失");
                    PhoneTools.CBUnity("OnJYSDKPay", payDismissJson.toJSONString());
                    Log.i(LOG_TAG, "支付弹窗消失");
                    break;
            }
        }
    };

    /**
     * 检查SDK是否已初始化
     */
    public boolean checkJYSDKInited() {
        // Asks the SDK directly instead of reading _jysdkInitStatus, so this result does not
        // depend on the listener having run.
        return JYSDK.getInstance().isSDKInited();
    }

    /**
     * 打开在线接口验证
     */
    public void openJYSDKApiCheck() {
        JYSDK.getInstance().openApiCheck(this);
    }

    /**
     * 设置SDK Debug模式
     */
    public void setJYSDKDebug(boolean isDebug) {
        JYSDK.getInstance().setDebug(isDebug);
    }

    /**
     * 设置是否开启数据上报Debug模式
     */
    public void openJYSDKBIDev(boolean enable) {
        JYSDK.getInstance().openBIDev(enable);
    }

    //endregion

    //region 精游SDK登录

    /**
     * 通过SDK登录
     */
    public void loginJYSDK() {
        // While init has not reported success (still -1, or 0 after a failure), login is only
        // remembered; it runs when a later 1000 result arrives.
        if (_jysdkInitStatus != 1) {
            _jysdkAutoLogin = true;
            return;
        }
        // If a session already exists, this returns without calling the SDK and without sending
        // any OnJYSDKLogin callback to Unity.
        if (JYSDK.getInstance().isLogined()) {
            return;
        }
        // The flag is cleared before the SDK call so that a later init-success result does not
        // start a second login.
        _jysdkAutoLogin = false;
        JYSDK.getInstance().login(this);
    }

    /**
     * 注销
     */
    public void logoutJYSDK() {
        JYSDK.getInstance().logout(this);
    }

    //endregion

    //region 精游SDK支付

    /**
     * 发起支付
     *
     * @param orderId     订单号
     * @param price       价格
     * @param productId   商品唯一ID
     * @param productName 商品名称
     * @param extra       附加扩展参数
     * @param notifyUrl   通知地址
     */
    public void payJYSDK(String orderId, float price, String productId, String productName, String extra, String notifyUrl) {
        // The order is built from the arguments as given, with no checks; the result comes back
        // through codes 4000–4003 of the global listener.
        PayOrderData payData = new PayOrderData();
        payData.setOrderId(orderId);
        payData.setPrice(price);
        payData.setProductId(productId);
        payData.setProductName(productName);
        payData.setExtra(extra);
        payData.setNotify_url(notifyUrl);
        JYSDK.getInstance().pay(this, payData);
    }

    //endregion

    //region 精游SDK渠道

    /**
     * 获取当前精游渠道ID
     *
     * @return 当前渠道ID，为空时返回 "1000"
     */
    public String getJYSDKChannel() {
        String channelId = JYSDK.getInstance().getChannel(this);
        // Only an empty string is replaced: "" becomes "1000", any other id is returned as is, and
        // null passes through because "".equals(null) is false.
        return "".equals(channelId) ? "1000" : channelId;
    }

    //endregion

    //region 精游SDK应用更新

    /**
     * 发起应用更新（当前使用固定的更新信息，参数未使用）
     *
     * @param title          应用名称
     * @param versionName    新版本名称
     * @param fileSize       文件大小
     * @param publishTime    版本发布时间
     * @param upgradeContent 更新内容描述
     * @param isForcedUpgrad 是否强制更新
     * @param apkFileMD5     apk文件的MD5
     * @param downloadURL    下载地址
     * @param autoInstallApk 是否自动安装Apk
     * @param showNotify     是否在状态栏显示升级通知
     */
    public void appJYSDKUpgrade(String title, String versionName, float fileSize, long publishTime, String upgradeContent, boolean isForcedUpgrad, String apkFileMD5, String downloadURL, boolean autoInstallApk, boolean showNotify) {
        UpgradeInfo upgradeInfo = UpgradeInfo.Builder
                .create()
                .setTitle("应用更新")
                .setVersionName("1.0.0")
                .setFileSize(19159f)
                .setPublishTime(System.currentTimeMillis() / 1000)
                .setUpgradeContent("1、优化体验；\n2、修改部分已知问题；\n3、增强游戏奖励机制功能。")
                .setForcedUpgrade(false)
                .setApkFileMD5("asdf23354fdgdfgfds234324rsdfsd")
                .setDownloadURL("https://imtt.dd.qq.com/16891/apk/FA48766BA12A41A1D619CB4B152889C6.apk?fsname=com.estrongs.android.pop_4.2.3.3_10089.apk&csr=1bbd")
                .setAutoInstallApk(true)
                .setIconId(R.mipmap.ic_launcher)
                .setShowNotification(true)
                .build();


        // The SDK receives the UpgradeInfo built above.
        JYSDK.getInstance().appUpgrade(this, upgradeInfo);
    }

    //endregion

    //region 精游SDK广告

    /**
     * 预加载激励视频广告
     */
    public void preloadJYSDKRewardVideo() {
        // The placement key "jili_ad" must match the one used in showJYSDKRewardVideo, so that
        // showing finds the ad this call preloaded.
        JYSDK.getInstance().preLoadRewardVideo(this, "jili_ad", new PreLoadADListener() {
            @Override
            public void onPreWillLoad() {
                // 即将开始加载广告
                Log.i(LOG_TAG, "预加载激励视频广告开始");
            }

            @Override
            public void onPreError(@NonNull int errorCode, @NonNull String errorMSG) {
                // 广告出错
                Log.i(LOG_TAG, "预加载激励视频广告出错：errorCode：" + errorCode + " | errorMsg：" + errorMSG);
            }

            @Override
            public void onPerLoadSuccess() {
                // 广告加载成功
                Log.i(LOG_TAG, "预加载激励视频广告成功");
            }

            // Every preload callback only writes to the log at info level, including the error and
            // failure cases.
            @Override
            public void onPerLoadFailure(@NonNull int errorCode, @NonNull String errorMSG) {
                // 广告加载失败
                Log.i(LOG_TAG, "预加载激励视频广告失败：errorCode：" + errorCode + " | errorMsg：" + errorMSG);
            }
            @Override
            public void onError(int code, String msg) {
                //广告出错
                Log.i(LOG_TAG, "预加载激励视频广告错误：code：" + code + " | msg：" + msg);
            }
        });
    }

    /**
     * 展示激励视频广告
     */
    public void showJYSDKRewardVideo() {
        // Each playback event becomes an OnAdvertCallBack JSON object with adType, adUnitId and
        // one of the AD_PLAY_EVENT codes as eventType.
        JYSDK.getInstance().showRewardVideo(this, "jili_ad", new RewardVideoListener() {
            @Override
            public void onError(int code, String msg) {
                // 广告出错
                JSONObject json = new JSONObject();
                // Error, click and close send adType and adUnitId 0, while complete and
                // reward-verify send 1.
                json.put("adType",0);
                json.put("adUnitId",0);
                json.put("eventType",AD_PLAY_EVENT_FAILURE);
                PhoneTools.CBUnity("OnAdvertCallBack", json.toJSONString());
                // On an error Unity gets a second callback, OnJYSDKVideoError, carrying a fixed
                // message.
                PhoneTools.CBUnity("OnJYSDKVideoError", "激励视频播放出错");
            }

            @Override
            public void onComplete() {
                // 广告播放完成
                Log.i(LOG_TAG, "激励视频播放完成");
                JSONObject json = new JSONObject();
                json.put("adType",1);
                json.put("adUnitId",1);
                json.put("eventType",AD_PLAY_EVENT_COMPLETE);
                PhoneTools.CBUnity("OnAdvertCallBack", json.toJSONString());
            }

            @Override
            public void onRewardVerify() {
                // 发放激励
                Log.i(LOG_TAG, "发放激励");
                JSONObject json = new JSONObject();
                json.put("adType",1);
                json.put("adUnitId",1);
                json.put("eventType",AD_PLAY_EVENT_VERIFY);
                PhoneTools.CBUnity("OnAdvertCallBack", json.toJSONString());
            }

            @Override
            public void onClick() {
                // 广告被点击
                Log.i(LOG_TAG, "激励视频被点击");
                JSONObject json = new JSONObject();
                json.put("adType",0);
                json.put("adUnitId",0);
                json.put("eventType",AD_PLAY_EVENT_CLICK);
                PhoneTools.CBUnity("OnAdvertCallBack", json.toJSONString());
            }

            @Override
            public void onClose() {
                // 广告播放被点击关闭
                Log.i(LOG_TAG, "激励视频播放被点击关闭");
                JSONObject json = new JSONObject();
                json.put("adType",0);
                json.put("adUnitId",0);
                json.put("eventType",AD_PLAY_EVENT_CLOSE);
                PhoneTools.CBUnity("OnAdvertCallBack", json.toJSONString());
            }
        });
    }

    /**
     * Load event codes are 1–3 and play event codes start at 11; these are the eventType values
     * Unity receives.
     */
    public static final int AD_LOAD_EVENT_COMPLETE = 1;
    public static final int AD_LOAD_EVENT_CACHE = 2;
    public static final int AD_LOAD_EVENT_FAILURE = 3;
    public static final int AD_PLAY_EVENT_SHOW = 11;
    public static final int AD_PLAY_EVENT_CLOSE = 12;
    public static final int AD_PLAY_EVENT_CLICK = 13;
    public static final int AD_PLAY_EVENT_SKIP = 14;
    public static final int AD_PLAY_EVENT_COMPLETE = 15;
    /**
     * FAILURE is 17 and VERIFY is 16, so the numbers do not follow the order in which the
     * constants are declared.
     */
    public static final int AD_PLAY_EVENT_FAILURE = 17;//广告出错
    public static final int AD_PLAY_EVENT_VERIFY = 16;

    //endregion

    //region 精游BI

    /**
     * 游戏加载开始
     */
    public void BIGameLoadStart() {
        // The loading start and end events are sent under the fixed names bi_loading_start and
        // bi_loading_end.
        JYSDK.getInstance().sendLoadingLog("bi_loading_start");
    }

    /**
     * 游戏加载结束
     */
    public void BIGameLoadOver() {
        JYSDK.getInstance().sendLoadingLog("bi_loading_end");
    }

    /**
     * 游戏登录
     *
     * @param json 精游游戏信息
     */
    public void BILoginEnd(String json) {
        // Each BI method parses the JSON from Unity into a JYGameInfo and passes it to the
        // matching SDK log call.
        JYGameInfo jyGameInfo = GetJYGameInfo(json);
        JYSDK.getInstance().sendGameLoginLog(jyGameInfo);
    }

    /**
     * 游戏创角
     *
     * @param json 精游游戏信息
     */
    public void BIRoleCreated(String json) {
        JYGameInfo jyGameInfo = GetJYGameInfo(json);
        JYSDK.getInstance().sendCreateRoleLog(jyGameInfo);
    }

    /**
     * 游戏进入
     *
     * @param json 精游游戏信息
     */
    public void BIGameEnter(String json) {
        JYGameInfo jyGameInfo = GetJYGameInfo(json);
        JYSDK.getInstance().sendEnterGameLog(jyGameInfo);
    }

    /**
     * 游戏升级
     *
     * @param json 精游游戏信息
     */
    public void BIRoleLevelUpgrade(String json) {
        JYGameInfo jyGameInfo = GetJYGameInfo(json);
        JYSDK.getInstance().sendLevelLog(jyGameInfo);
    }

    /**
     * 精游游戏信息
     */
    private JYGameInfo GetJYGameInfo(String json) {
        Log.i(LOG_TAG, json);
        // fastjson maps JSON keys onto JYGameInfo properties by name, so the keys Unity sends must
        // match those property names.
        return JSONObject.parseObject(json, JYGameInfo.class);
    }

    //endregion

}
