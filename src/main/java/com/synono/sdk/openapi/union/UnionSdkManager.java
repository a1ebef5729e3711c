/*
 * Exposes a singleton that fronts an SDK built from separate proxies. A global union proxy
 * receives application and activity lifecycle calls, init, channel and event calls, while the
 * user, auth, ad, pay, tracker and OAID proxies inherited from SdkCoreBase each serve their own
 * feature. Feature calls wrap their work in a lambda passed to Run.onUiAsync; that lambda checks
 * its proxy and, when the proxy is null, falls back to an error log plus a -1 failure callback
 * where a listener was given. Login, logout, pay, share and ad calls also report a fixed
 * statistics event name through StatisticsReporter. Ads are set up in applicationOnCreate, while
 * the user, auth, tracker, pay and OAID subsystems start only on the first successful init, and
 * login, logout and pay return early until isSdkReady is true.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.bean.DeviceInfo;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BackPressedListener;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;
import com.synono.sdk.openapi.base.open.listener.MsgSecCheckListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.OAIDListener;
import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.PayListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;
import com.synono.sdk.openapi.base.open.model.AppInfo;
import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.base.open.proxy.ADBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.AuthBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.OAIDBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.PayBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.TrackerBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.UserBaseProxy;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * SDK 管理类：将各项调用分发给对应的功能代理
 */
public class UnionSdkManager extends SdkCoreBase {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed manager rather than a partly written reference. Because the field is public, it
     * can also be read or replaced directly without going through getInstance.
     */
    public static volatile UnionSdkManager instance;

    /**
     * Starts deviceInfo as a DeviceInfo built with no setters called, so the non-null check in
     * buildDeviceInfo passes from the very first call. The constructor is public, so instances
     * other than the one held in instance can be created.
     */
    public UnionSdkManager() {
        deviceInfo = DeviceInfo.Builder.create().build();
    }

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists, and the
     * second test, inside the lock, stops two threads that both saw null from each creating their
     * own manager.
     */
    public static UnionSdkManager getInstance() {
        if (null == instance) {
            synchronized (UnionSdkManager.class) {
                if (null == instance) {
                    instance = new UnionSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置是否调试模式
     *
     * @param doDebug true 调试模式 false 正式模式
     */
    public void applyDebugMode(boolean doDebug) {
        setDebugMode(doDebug);
    }

    /**
     * 设置是否输出log
     *
     * @param enableLog true 需要log false 不需要log
     */
    public void applyLogEnabled(boolean enableLog) {
        setLogEnabled(enableLog);
    }

    public void refreshFloatView(Activity activity) {
        super.refreshFloatView(activity);
    }

    /**
     * These thin public accessors return what the inherited getters return, unchanged;
     * getDeviceOaid goes through getPid rather than through getOAID at the end of this class.
     */
    public Application getApp() {
        return getApplication();
    }

    public Context getContext() {
        return getAppContext();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public String getDeviceIdentifier(Context context) {
        return getUUID(context);
    }

    public String getDeviceOaid(Context context) {
        return getPid(context);
    }

    /**
     * The device-id setters only store the value; it reaches a DeviceInfo only when
     * buildDeviceInfo is next called, so callers must set these before building.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public DeviceInfo buildDeviceInfo() {
        // Rebuilds from the current imei, uuid, androidId and OAID on every call instead of
        // returning a cached object. The rebuild runs only while deviceInfo is non-null, which
        // holds from construction on because no method in this class sets it to null. With no OAID
        // proxy, getOAID yields "" and that empty value goes into the built DeviceInfo.
        if (null != deviceInfo) {
            deviceInfo = DeviceInfo.Builder.create()
                    .setIMEI(imei)
                    .setOAID(getOAID())
                    .setUUID(uuid)
                    .setAndroidID(androidId)
                    .build();
        }
        return deviceInfo;
    }

    /**
     * Stores the game info for getGameInfo only; the role and stage reporting methods below take
     * their own JYGameInfo argument and do not read or update this field.
     */
    public void setGameInfo(JYGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public JYGameInfo getGameInfo() {
        return gameInfo;
    }

    /**
     * @param upgradeInfo 升级信息
     */
    public void showUpgradeDialog(Activity activity, UpgradeInfo upgradeInfo) {
        super.showUpgradeDialog(activity, upgradeInfo);
    }

    public void checkMessageSecurity(String msg, MsgSecCheckListener listener) {
        super.checkMessageSecurity(msg, listener);
    }

    public void handleBackPressed(Activity activity) {
        // Passes a null listener, so with no union proxy nothing happens at all, and with a proxy
        // the proxy itself receives null as the listener.
        onBackPressed(activity, null);
    }

    public boolean isSdkReady() {
        // Reads the field once into a local so the null check and the call use the same reference
        // even if another thread replaces globalListenerProxy in between. Every forwarder below
        // that consults the union proxy uses this same pattern. A missing proxy makes this return
        // false, which in turn blocks login, logout and pay.
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            return unionProxy.isSdkReady();
        }
        return false;
    }

    public void initSdk(Activity activity) {
        // Passes the manager itself as the InitListener, so the result of init comes back to this
        // object rather than to a caller-supplied listener.
        init(activity, UnionSdkManager.this);
    }

    public boolean isLoggedIn() {
        // Logged in means userData exists and carries a non-empty user id; for example a userData
        // whose id is "" counts as logged out. The separate userInfo field is not consulted here.
        return (null != userData && !TextUtils.isEmpty(userData.getUserId()));
    }

    public void startLogin(Activity activity) {
        // The manager itself is the LoginListener; startLogout and startPay below likewise pass
        // this object as their listener.
        login(activity, UnionSdkManager.this);
    }

    public void startLogout(Activity activity) {
        logout(activity, UnionSdkManager.this);
    }

    public void startPay(Activity activity, PayOrderData orderData) {
        pay(activity, orderData, UnionSdkManager.this);
    }

    public AppInfo getAppInfo() {
        // Answers from the union proxy, or null without one. doLogin, doLogout and doPay do not
        // use this; they read game status from AppInfoHelper instead, so the two sources can
        // differ.
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            return unionProxy.getAppInfo();
        }
        return null;
    }

    public String getChannelFromListener(Context context) {
        // Returns "" when there is no proxy and, unlike getChannel, applies no default-channel
        // fallback. The proxy is asked through getChannelName, a different call from the
        // getChannel used below.
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            return unionProxy.getChannelName(context);
        }
        return "";
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserData getUserData() {
        return userData;
    }

    //*****************************  Application 生命周期  ******************

    @Override
    public void attachBaseContext(Application application) {
        // The superclass runs first so its own setup is in place before the proxy sees the
        // application.
        super.attachBaseContext(application);
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.attachBaseContext(application);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Order matters here: base setup first, then ad initialisation is handed to Run.onUiAsync,
        // then the union proxy gets onCreate. The ad system is started at application creation,
        // not in the first-init block of init like the other subsystems.
        super.applicationOnCreate(application);
        //初始化广告服务
        initAD(application);
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.applicationOnCreate(application);
        }
    }

    @Override
    public void applicationOnTerminate(Application application) {
        // Superclass teardown runs before the proxy is told; with no proxy only the superclass
        // part happens.
        super.applicationOnTerminate(application);
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.applicationOnTerminate(application);
        }
    }

    @Override
    public void applicationOnConfigurationChanged(Application application, Configuration newConfig) {
        // Unlike create and terminate, this and the two memory callbacks below forward only to the
        // proxy and do not call the superclass.
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.applicationOnConfigurationChanged(application, newConfig);
        }
    }

    @Override
    public void applicationOnLowMemory(Application application) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.applicationOnLowMemory(application);
        }
    }

    @Override
    public void applicationOnTrimMemory(Application application, int level) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.applicationOnTrimMemory(application, level);
        }
    }

    //*****************************  Activity 生命周期监听  ******************

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        // Activity lifecycle callbacks are forwarded without changes; with no union proxy each one
        // is dropped silently, including onActivityResult and permission results.
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onCreate(activity, bundle);
        }
    }

    @Override
    public void onStart(Activity activity) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onRestart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onStop(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onSaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle bundle) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onRestoreInstanceState(activity, bundle);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onWindowFocusChanged(activity, hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResult) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onRequestPermissionsResult(activity, requestCode, permissions, grantResult);
        }
    }

    @Override
    public void onBackPressed(Activity activity, BackPressedListener listener) {
        //代理执行：监听手机物理返回按钮是否点击
        AbstractUnionProxy unionProxy = globalListenerProxy;
        // With a proxy, the proxy decides how to answer the listener; the manager does not call
        // the listener itself on this path.
        if (null != unionProxy) {
            unionProxy.onBackPressed(activity, listener);
        } else {
            // Without a proxy the listener still gets an answer, handleBackPressed(false), so a
            // caller that passed a listener always receives a result.
            if (null != listener) {
                listener.handleBackPressed(false);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.onDestroy(activity);
        }
    }

    //*****************************  启动页  ******************

    @Override
    public void onAppSplashListener(final AppSplashListener listener) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        // The proxy drives the splash callbacks when present.
        if (null != unionProxy) {
            unionProxy.onAppSplashListener(listener);
        } else {
            // With no proxy the start and end callbacks fire back to back on the calling thread,
            // so the caller's splash flow finishes at once instead of waiting for events that
            // would never come.
            if (null != listener) {
                listener.onSplashStart();
                listener.onSplashEnd();
            }
        }
    }

    @Override
    public void showAppSplash(Activity activity, int configSplashLogoId, AppSplashListener listener) {
        // No fallback here: without a proxy the listener is never called, unlike
        // onAppSplashListener above.
        AbstractUnionProxy unionProxy = globalListenerProxy;
        if (null != unionProxy) {
            unionProxy.showAppSplash(activity, configSplashLogoId, listener);
        }
    }

    //*****************************  初始化  ******************

    @Override
    public void init(Activity activity, final InitListener initListener) {
        // The activity is recorded before the proxy check, so it is stored even when no proxy
        // exists and the method returns without any callback.
        setActivity(activity);
        AbstractUnionProxy unionProxy = globalListenerProxy;
        // With no union proxy the method ends here and initListener receives neither success nor
        // failure, so a caller waiting on it gets no answer.
        if (null != unionProxy) {
            // The caller's listener is wrapped so that the manager can start its subsystems on
            // success before passing the result on; failures are passed through unchanged.
            unionProxy.init(activity, new InitListener() {
                @Override
                public void onInitSuccess() {
                    Application application = getApplication();
                    //仅在首次初始化成功时初始化各功能系统
                    if (null != application && firstInit) {
                        // firstInit is cleared before the subsystems start, so a later successful
                        // init, for example a second initSdk call, skips them but still notifies
                        // initListener. The start order is OAID, auth, tracker, user, then pay. If
                        // getApplication returns null the subsystems are skipped and firstInit
                        // stays true, so a later success can still run them.
                        firstInit = false;
                        //OAID 初始化
                        initOAID(application, UnionSdkManager.this);
                        //初始化账号系统
                        initAuth(application);
                        //初始化统计系统
                        initTracker(application);
                        //初始化用户系统
                        initUser(application);
                        //初始化支付系统
                        initPay(application);
                    }
                    // The caller is notified after the subsystem init methods have returned; each
                    // of those only passes a lambda to Run.onUiAsync, so this callback does not
                    // show that the proxies have finished initialising.
                    if (null != initListener) {
                        initListener.onInitSuccess();
                    }
                }

                @Override
                public void onInitFailure(int errCode, String errMsg) {
                    // firstInit is untouched on failure, so a retry that later succeeds still
                    // starts the subsystems.
                    if (null != initListener) {
                        initListener.onInitFailure(errCode, errMsg);
                    }
                }
            });
        }
    }

    //*****************************  通用逻辑  ******************

    @Override
    public String getChannel(Context context) {
        AbstractUnionProxy unionProxy = globalListenerProxy;
        // A null proxy, or a proxy that returns null or "", both lead to getDefaultChannel (config "channel").
        String channel = null != unionProxy ? unionProxy.getChannel(context) : "";
        //代理未返回渠道，则使用默认渠道
        return TextUtils.isEmpty(channel) ? getDefaultChannel(context) : channel;
    }

    @Override
    public void submitEvent(String eventName, Object eventParam, SubmitEventListener eventListener) {
        // Null or empty event names are dropped before the proxy is consulted, and eventListener
        // is not called in that case.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        //代理执行：进行事件上报逻辑
        AbstractUnionProxy unionProxy = globalListenerProxy;
        // Without a union proxy the event is dropped silently and the listener hears nothing.
        if (null != unionProxy) {
            unionProxy.submitEvent(eventName, eventParam, eventListener);
        }
    }

    //*****************************  用户系统 代理初始化逻辑  ******************

    /**
     * 初始化用户系统
     *
     * @param application {@link Application}
     */
    @Override
    public void initUser(final Application application) {
        // The user proxy is checked inside the lambda, so a null userProxy at that moment simply
        // skips initialisation with no log. initAuth, initAD, initPay, initTracker and initOAID
        // below follow the same shape.
        Run.onUiAsync(() -> initUserProxy(application));
    }

    private void initUserProxy(Application application) {
        if (null != userProxy) {
            userProxy.initUser(application);
        }
    }

    //*****************************  用户系统 代理执行数据接口  ******************

    /**
     * 发起登录请求
     *
     * @param activity      请求登录的{Activity}
     * @param loginListener 登录核心数据回调 {@link LoginListener}
     */
    @Override
    public void login(final Activity activity, final LoginListener loginListener) {
        // Readiness is checked on the calling thread before anything is handed off; when it fails
        // the call returns with only a log, the listener is never called and sdk_login is not
        // reported.
        if (!isSdkReady()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        // The statistics event below is reported whenever the readiness check passed, even if
        // doLogin later refuses the request.
        Run.onUiAsync(() -> doLogin(loginListener, activity));
        //登录事件触发上报
        StatisticsReporter.getInstance().reportEvent("sdk_login");
    }

    private void doLogin(final LoginListener loginListener, Activity activity) {
        // Checks run in this order: pending login, existing session, missing user proxy, then game
        // status. A pending login is refused with only an info log and no listener callback.
        if (loggingIn) {
            LogUtils.i("正在登录中，请勿重复请求登录！");
            return;
        }
        // An existing session short-circuits to onLoginSuccess with the stored userInfo instead of
        // asking the proxy again.
        if (isLoggedIn()) {
            LogUtils.i("账号已登录，请勿重复请求登录！");
            if (null != loginListener) {
                loginListener.onLoginSuccess(userInfo);
            }
            return;
        }
        if (null != userProxy) {
            // Game status comes from AppInfoHelper's AppInfo, not from getAppInfo above; a null
            // AppInfo is treated the same as a delisted game and fails with -1.
            AppInfo appInfo = AppInfoHelper.getInstance().getAppInfo();
            if (null != appInfo && appInfo.isGameStatus()) {
                // Set before handing off to the proxy, so another doLogin reaching the check above
                // is refused, and doLogout refuses for as long as it stays set.
                loggingIn = true;
                userProxy.login(activity, loginListener);
            } else {
                LogUtils.e("暂无法处理该请求，当前游戏已下架！");
                if (null != loginListener) {
                    //游戏下架，抛出登录失败
                    loginListener.onLoginFailure(-1, "暂无法处理该请求，当前游戏已下架！");
                }
            }
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (null != loginListener) {
                //账号系统未完成初始化，抛出登录失败
                loginListener.onLoginFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    /**
     * 发起注销请求
     *
     * @param activity       请求注销的{Activity}
     * @param logoutListener 注销核心数据回调 {@link LogoutListener}
     */
    @Override
    public void logout(final Activity activity, final LogoutListener logoutListener) {
        // Same gate as login: without a ready SDK the call returns with only a log, the listener
        // is not called and sdk_logout is not reported.
        if (!isSdkReady()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        Run.onUiAsync(() -> doLogout(logoutListener, activity));
        //注销事件触发上报
        StatisticsReporter.getInstance().reportEvent("sdk_logout");
    }

    private void doLogout(final LogoutListener logoutListener, Activity activity) {
        // Check order: pending login, no session, missing user proxy, game status; each failure
        // reaches the listener with code -1. Unlike doLogin, no in-progress flag is set here, so
        // nothing in this method blocks a second logout while the first is still running.
        if (loggingIn) {
            LogUtils.i("正在登录中，暂不能注销账号！");
            if (null != logoutListener) {
                //正在登陆中，抛出注销失败
                logoutListener.onLogoutFailure(-1, "正在登录中，暂不能注销账号！");
            }
            return;
        }
        if (!isLoggedIn()) {
            LogUtils.i("账号未登录，暂不能注销账号！");
            if (null != logoutListener) {
                //未登录账号，抛出注销失败
                logoutListener.onLogoutFailure(-1, "账号未登录，暂不能注销账号！");
            }
            return;
        }
        if (null != userProxy) {
            AppInfo appInfo = AppInfoHelper.getInstance().getAppInfo();
            if (null != appInfo && appInfo.isGameStatus()) {
                userProxy.logout(activity, logoutListener);
            } else {
                LogUtils.e("暂无法处理该请求，当前游戏已下架！");
                if (null != logoutListener) {
                    //游戏下架，抛出注销失败
                    logoutListener.onLogoutFailure(-1, "暂无法处理该请求，当前游戏已下架！");
                }
            }
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (null != logoutListener) {
                //账号系统未完成初始化，抛出注销失败
                logoutListener.onLogoutFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    /**
     * 角色加载进度条开始
     */
    @Override
    public void loadingStart() {
        // The role and stage reporters from here on have no listener: with no userProxy the call
        // is only logged. They skip the isSdkReady and login checks that login, logout and pay
        // apply, and send no statistics event.
        Run.onUiAsync(this::doLoadingStart);
    }

    private void doLoadingStart() {
        if (null != userProxy) {
            userProxy.loadingStart();
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    /**
     * 角色加载进度条结束
     */
    @Override
    public void loadingEnd() {
        Run.onUiAsync(this::doLoadingEnd);
    }

    private void doLoadingEnd() {
        if (null != userProxy) {
            userProxy.loadingEnd();
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    /**
     * 提交登录角色信息
     *
     * @param loginFinish 登录角色执行信息
     */
    @Override
    public void loginFinish(JYGameInfo loginFinish) {
        // The JYGameInfo is passed to the proxy exactly as given; it does not update the gameInfo
        // field read by getGameInfo.
        Run.onUiAsync(() -> doLoginFinish(loginFinish));
    }

    private void doLoginFinish(JYGameInfo loginFinish) {
        if (null != userProxy) {
            userProxy.loginFinish(loginFinish);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    /**
     * 提交创建角色信息
     *
     * @param createRole 创建角色执行信息
     */
    @Override
    public void createRole(JYGameInfo createRole) {
        Run.onUiAsync(() -> doCreateRole(createRole));
    }

    private void doCreateRole(JYGameInfo createRole) {
        if (null != userProxy) {
            userProxy.createRole(createRole);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    /**
     * 提交进入游戏信息
     *
     * @param enterGame 进入游戏执行信息
     */
    @Override
    public void enterGame(JYGameInfo enterGame) {
        Run.onUiAsync(() -> doEnterGame(enterGame));
    }

    private void doEnterGame(JYGameInfo enterGame) {
        if (null != userProxy) {
            userProxy.enterGame(enterGame);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    /**
     * 提交角色升级信息
     *
     * @param roleLevel 角色升级执行信息
     */
    @Override
    public void roleLevel(JYGameInfo roleLevel) {
        Run.onUiAsync(() -> doRoleLevel(roleLevel));
    }

    private void doRoleLevel(JYGameInfo roleLevel) {
        if (null != userProxy) {
            userProxy.roleLevel(roleLevel);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    /**
     * 提交关卡开始信息
     *
     * @param stageId 关卡ID
     */
    @Override
    public void stageStart(int stageId) {
        // stageId is an int captured by value in the lambda, so later changes in the caller cannot
        // affect what the proxy receives.
        Run.onUiAsync(() -> doStageStart(stageId));
    }

    private void doStageStart(int stageId) {
        if (null != userProxy) {
            userProxy.stageStart(stageId);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    /**
     * 提交关卡结束信息
     *
     * @param stageId 关卡ID
     * @param success 是否成功结束
     */
    @Override
    public void stageEnd(int stageId, boolean success) {
        // Both values are captured at call time and forwarded unchanged; no validation of stageId
        // or success happens at this layer.
        Run.onUiAsync(() -> doStageEnd(stageId, success));
    }

    private void doStageEnd(int stageId, boolean success) {
        if (null != userProxy) {
            userProxy.stageEnd(stageId, success);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    //*****************************  账号系统 代理初始化逻辑  ******************

    @Override
    public void initAuth(final Application application) {
        // Reached from the first successful init; with a null authProxy at that moment the share
        // and mini-program calls below all fail with -1.
        Run.onUiAsync(() -> initAuthProxy(application));
    }

    private void initAuthProxy(Application application) {
        if (null != authProxy) {
            authProxy.initAuth(application);
        }
    }

    //*****************************  账号系统 代理执行数据接口  ******************

    /**
     * 分享到微信
     */
    @Override
    public void shareWX(Activity activity, String title, Bitmap icon, String description, String shareUrl, ShareListener shareListener) {
        // The share event is reported right after Run.onUiAsync returns, whether or not authProxy
        // exists, so the counts include requests that then fail.
        Run.onUiAsync(() -> doShareWX(activity, title, icon, description, shareUrl, shareListener));
        //触发上报第三方分享事件
        StatisticsReporter.getInstance().reportEvent("third_party_of_share_wx");
    }

    private void doShareWX(Activity activity, String title, Bitmap icon, String description, String shareUrl, ShareListener shareListener) {
        // With no auth proxy the listener gets onShareFailure with -1; the timeline, QQ and QQ
        // Zone shares below use the same fallback.
        if (null != authProxy) {
            authProxy.shareWX(activity, title, icon, description, shareUrl, shareListener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (null != shareListener) {
                shareListener.onShareFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    /**
     * 分享到微信朋友圈
     */
    @Override
    public void shareWXTimeLine(Activity activity, String title, Bitmap icon, String description, String shareUrl, ShareListener shareListener) {
        Run.onUiAsync(() -> doShareWXTimeLine(activity, title, icon, description, shareUrl, shareListener));
        //触发上报第三方分享事件
        StatisticsReporter.getInstance().reportEvent("third_party_of_share_wx_time_line");
    }

    private void doShareWXTimeLine(Activity activity, String title, Bitmap icon, String description, String shareUrl, ShareListener shareListener) {
        if (null != authProxy) {
            authProxy.shareWXTimeLine(activity, title, icon, description, shareUrl, shareListener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (null != shareListener) {
                shareListener.onShareFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    /**
     * 调起QQ分享
     */
    @Override
    public void shareQQ(Activity activity, String audioUrl, String imageUrl, String shareUrl, String title, String description, ShareListener shareListener) {
        // Arguments go to the proxy in the order received; here title and description come after
        // the three URLs, unlike shareWX where title comes first.
        Run.onUiAsync(() -> doShareQQ(activity, audioUrl, imageUrl, shareUrl, title, description, shareListener));
        //触发上报第三方分享事件
        StatisticsReporter.getInstance().reportEvent("third_party_of_share_qq");
    }

    private void doShareQQ(Activity activity, String audioUrl, String imageUrl, String shareUrl, String title, String description, ShareListener shareListener) {
        if (null != authProxy) {
            authProxy.shareQQ(activity, audioUrl, imageUrl, shareUrl, title, description, shareListener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (null != shareListener) {
                shareListener.onShareFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    /**
     * 分享到QQ空间
     */
    @Override
    public void shareQQZone(Activity activity, String audioUrl, String imageUrl, String shareUrl, String title, String description, ShareListener shareListener) {
        Run.onUiAsync(() -> doShareQQZone(activity, audioUrl, imageUrl, shareUrl, title, description, shareListener));
        //触发上报第三方分享事件
        StatisticsReporter.getInstance().reportEvent("third_party_of_share_qq_zone");
    }

    private void doShareQQZone(Activity activity, String audioUrl, String imageUrl, String shareUrl, String title, String description, ShareListener shareListener) {
        if (null != authProxy) {
            authProxy.shareQQZone(activity, audioUrl, imageUrl, shareUrl, title, description, shareListener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (null != shareListener) {
                shareListener.onShareFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    /**
     * 打开微信小程序
     */
    @Override
    public void openWXMiniProgram(Activity activity, String userName, String path, OpenMiniProgramListener openMiniProgramListener) {
        // userName and path are passed through unchecked; the proxy receives them even if null or
        // empty.
        Run.onUiAsync(() -> doOpenWXMiniProgram(activity, userName, path, openMiniProgramListener));
        //触发上报第三方事件
        StatisticsReporter.getInstance().reportEvent("third_party_of_open_wx_mini_program");
    }

    private void doOpenWXMiniProgram(Activity activity, String userName, String path, OpenMiniProgramListener openMiniProgramListener) {
        // Without an auth proxy the listener's onFailure gets -1 and the same message as the share
        // methods.
        if (null != authProxy) {
            authProxy.openWXMiniProgram(activity, userName, path, openMiniProgramListener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (null != openMiniProgramListener) {
                openMiniProgramListener.onFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    //*****************************  广告系统 代理初始化逻辑  ******************

    @Override
    public void initAD(final Application application) {
        // Called from applicationOnCreate rather than from init, so the ad proxy can be set up
        // before any init has succeeded.
        Run.onUiAsync(() -> initAdProxy(application));
    }

    private void initAdProxy(Application application) {
        if (null != adProxy) {
            adProxy.initAD(application);
        }
    }

    //*****************************  广告系统 代理执行数据接口  ******************

    /**
     * 预加载banner广告
     *
     * @param activity          请求广告的Activity
     * @param c_key             广告唯一标识KEY
     * @param adSize            广告大小
     * @param preloadadlistener 广告预加载回调 {@link PreLoadADListener}
     */
    @Override
    public void preLoadBanner(Activity activity, String c_key, ADSize adSize, PreLoadADListener preloadadlistener) {
        // This overload and the ViewGroup one below differ only in their third parameter type, so
        // passing a bare null there does not compile without a cast. Each overload reports its own
        // event name.
        Run.onUiAsync(() -> doPreLoadBanner(activity, c_key, adSize, preloadadlistener));
        //触发上报预加载广告事件
        StatisticsReporter.getInstance().reportEvent("ad_pre_load_banner_by_adsize");
    }

    private void doPreLoadBanner(Activity activity, String c_key, ADSize adSize, PreLoadADListener preloadadlistener) {
        // With no ad proxy the preload listener's onPerLoadFailure gets -1; every preload method
        // below uses the same fallback.
        if (null != adProxy) {
            adProxy.preLoadBanner(activity, c_key, adSize, preloadadlistener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != preloadadlistener) {
                preloadadlistener.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 预加载banner广告
     *
     * @param activity          请求广告的Activity
     * @param c_key             广告唯一标识KEY
     * @param viewGroup         广告布局容器
     * @param preLoadADListener 广告预加载回调 {@link PreLoadADListener}
     */
    @Override
    public void preLoadBanner(Activity activity, String c_key, ViewGroup viewGroup, PreLoadADListener preLoadADListener) {
        // The container is handed to the proxy as is; a null ViewGroup is not rejected at this
        // layer.
        Run.onUiAsync(() -> doPreLoadBannerView(activity, c_key, viewGroup, preLoadADListener));
        //触发上报预加载广告事件
        StatisticsReporter.getInstance().reportEvent("ad_pre_load_banner_by_viewgroup");
    }

    private void doPreLoadBannerView(Activity activity, String c_key, ViewGroup viewGroup, PreLoadADListener preLoadADListener) {
        if (null != adProxy) {
            adProxy.preLoadBanner(activity, c_key, viewGroup, preLoadADListener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != preLoadADListener) {
                preLoadADListener.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 预加载激励视频广告
     *
     * @param activity          请求广告的Activity
     * @param c_key             广告唯一标识KEY
     * @param preloadadListener 广告预加载回调 {@link PreLoadADListener}
     */
    @Override
    public void preLoadRewardVideo(Activity activity, String c_key, PreLoadADListener preloadadListener) {
        // Preloads are keyed by c_key, and the matching show call should use the same key; nothing
        // here checks that a preload happened first.
        Run.onUiAsync(() -> doPreLoadRewardVideo(activity, c_key, preloadadListener));
        //触发上报预加载广告事件
        StatisticsReporter.getInstance().reportEvent("ad_pre_load_rewardvideo");
    }

    private void doPreLoadRewardVideo(Activity activity, String c_key, PreLoadADListener preloadadListener) {
        if (null != adProxy) {
            adProxy.preLoadRewardVideo(activity, c_key, preloadadListener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != preloadadListener) {
                preloadadListener.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 预加载全屏视频广告
     *
     * @param activity          请求广告的Activity
     * @param c_key             广告唯一标识KEY
     * @param preloadadListener 广告预加载回调 {@link PreLoadADListener}
     */
    @Override
    public void preLoadFullScreenVideo(Activity activity, String c_key, PreLoadADListener preloadadListener) {
        // Same flow as the reward-video preload, reporting a separate event name so the two can be
        // told apart.
        Run.onUiAsync(() -> doPreLoadFullScreenVideo(activity, c_key, preloadadListener));
        //触发上报预加载广告事件
        StatisticsReporter.getInstance().reportEvent("ad_pre_load_fullscreenvideo");
    }

    private void doPreLoadFullScreenVideo(Activity activity, String c_key, PreLoadADListener preloadadListener) {
        if (null != adProxy) {
            adProxy.preLoadFullScreenVideo(activity, c_key, preloadadListener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != preloadadListener) {
                preloadadListener.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 预加载插屏广告
     *
     * @param activity 请求广告的Activity
     * @param c_key    广告唯一标识KEY
     * @param adlisten 广告预加载回调 {@link PreLoadADListener}
     */
    @Override
    public void preLoadInteractionExpress(Activity activity, String c_key, PreLoadADListener adlisten) {
        // The listener parameter is named adlisten here but is the same PreLoadADListener type
        // used by the other preloads.
        Run.onUiAsync(() -> doPreLoadInteractionExpress(activity, c_key, adlisten));
        //触发上报预加载广告事件
        StatisticsReporter.getInstance().reportEvent("ad_pre_load_interaction_express");
    }

    private void doPreLoadInteractionExpress(Activity activity, String c_key, PreLoadADListener adlisten) {
        if (null != adProxy) {
            adProxy.preLoadInteractionExpress(activity, c_key, adlisten);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != adlisten) {
                adlisten.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 预加载NativeExpress广告
     *
     * @param activity 请求广告的Activity
     * @param c_key    广告唯一标识KEY
     * @param adSize   广告大小
     * @param adlisten 广告预加载回调 {@link PreLoadADListener}
     */
    @Override
    public void preLoadNativeExpress(Activity activity, String c_key, ADSize adSize, PreLoadADListener adlisten) {
        // Native express preloads take an ADSize but no container, unlike the banner overload that
        // accepts a ViewGroup.
        Run.onUiAsync(() -> doPreLoadNativeExpress(activity, c_key, adSize, adlisten));
        //触发上报预加载广告事件
        StatisticsReporter.getInstance().reportEvent("ad_pre_load_native_express");
    }

    private void doPreLoadNativeExpress(Activity activity, String c_key, ADSize adSize, PreLoadADListener adlisten) {
        if (null != adProxy) {
            adProxy.preLoadNativeExpress(activity, c_key, adSize, adlisten);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != adlisten) {
                adlisten.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 显示开屏广告
     *
     * @param activity       显示开屏广告的{Activity}
     * @param c_key          广告唯一标识KEY
     * @param splashListener {@link SplashListener}
     */
    @Override
    public void showSplash(Activity activity, String c_key, SplashListener splashListener) {
        // The two showSplash overloads place c_key at different positions, so calls must match the
        // overload's order. This one reports ad_show_splash_by_default.
        Run.onUiAsync(() -> doShowSplash(activity, c_key, splashListener));
        //触发上报广告事件
        StatisticsReporter.getInstance().reportEvent("ad_show_splash_by_default");
    }

    private void doShowSplash(Activity activity, String c_key, SplashListener splashListener) {
        // With no ad proxy the splash listener's onError gets -1; the banner, video, interaction
        // and native show methods below use the same fallback.
        if (null != adProxy) {
            adProxy.showSplash(activity, c_key, splashListener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != splashListener) {
                splashListener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 显示开屏广告
     *
     * @param activity        显示开屏广告的{Activity}
     * @param splashcontainer 开屏广告容器布局
     * @param c_key           广告唯一标识KEY
     * @param listener        {@link SplashListener}
     */
    @Override
    public void showSplash(Activity activity, ViewGroup splashcontainer, String c_key, SplashListener listener) {
        // The container comes before c_key in this overload; the lambda passes them to the proxy
        // in that same order.
        Run.onUiAsync(() -> doShowSplashView(activity, splashcontainer, c_key, listener));
        //触发上报广告事件
        StatisticsReporter.getInstance().reportEvent("ad_show_splash_by_viewgroup");
    }

    private void doShowSplashView(Activity activity, ViewGroup splashcontainer, String c_key, SplashListener listener) {
        if (null != adProxy) {
            adProxy.showSplash(activity, splashcontainer, c_key, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != listener) {
                listener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 显示banner广告
     *
     * @param activity              请求广告的Activity
     * @param adSize                广告大小
     * @param c_key                 广告唯一标识KEY
     * @param bannerListener        {@link BannerListener}
     */
    @Override
    public void showBanner(Activity activity, ADSize adSize, String c_key, BannerListener bannerListener) {
        // As with preLoadBanner, this overload and the ViewGroup one differ only in the second
        // parameter type, so a bare null there needs a cast.
        Run.onUiAsync(() -> doShowBanner(activity, adSize, c_key, bannerListener));
        //触发上报广告事件
        StatisticsReporter.getInstance().reportEvent("ad_show_banner_by_adsize");
    }

    private void doShowBanner(Activity activity, ADSize adSize, String c_key, BannerListener bannerListener) {
        if (null != adProxy) {
            adProxy.showBanner(activity, adSize, c_key, bannerListener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != bannerListener) {
                bannerListener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 显示banner广告
     *
     * @param activity              请求广告的Activity
     * @param vg                    从外部获取的广告布局容器
     * @param c_key                 广告唯一标识KEY
     * @param bannerListener        {@link BannerListener}
     */
    @Override
    public void showBanner(Activity activity, ViewGroup vg, String c_key, BannerListener bannerListener) {
        // The caller supplies the container, and the proxy receives it unchanged along with the
        // key.
        Run.onUiAsync(() -> doShowBannerView(activity, vg, c_key, bannerListener));
        //触发上报广告事件
        StatisticsReporter.getInstance().reportEvent("ad_show_banner_by_viewgroup");
    }

    private void doShowBannerView(Activity activity, ViewGroup vg, String c_key, BannerListener bannerListener) {
        if (null != adProxy) {
            adProxy.showBanner(activity, vg, c_key, bannerListener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != bannerListener) {
                bannerListener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 关闭banner广告
     *
     * @param c_key 广告唯一标识KEY
     */
    @Override
    public void hideBanner(String c_key) {
        // Hiding has no listener: with no ad proxy the request is only logged, but ad_hide_banner
        // is still reported.
        Run.onUiAsync(() -> doHideBanner(c_key));
        //触发上报广告事件
        StatisticsReporter.getInstance().reportEvent("ad_hide_banner");
    }

    private void doHideBanner(String c_key) {
        if (null != adProxy) {
            adProxy.hideBanner(c_key);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
        }
    }

    /**
     * 显示激励视频广告
     *
     * @param activity            请求广告的Activity
     * @param c_key               广告唯一标识KEY
     * @param rewardVideoListener {@link RewardVideoListener}
     */
    @Override
    public void showRewardVideo(Activity activity, String c_key, RewardVideoListener rewardVideoListener) {
        // The show call does not require a prior preLoadRewardVideo at this layer; any such rule
        // lives in the proxy.
        Run.onUiAsync(() -> doShowRewardVideo(activity, c_key, rewardVideoListener));
        //触发上报广告事件
        StatisticsReporter.getInstance().reportEvent("ad_show_rewardvideo");
    }

    private void doShowRewardVideo(Activity activity, String c_key, RewardVideoListener rewardVideoListener) {
        if (null != adProxy) {
            adProxy.showRewardVideo(activity, c_key, rewardVideoListener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != rewardVideoListener) {
                rewardVideoListener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 显示全屏视频广告
     *
     * @param activity                请求广告的Activity
     * @param c_key                   广告唯一标识KEY
     * @param fullScreenVideoListener {@link FullScreenVideoListener}
     */
    @Override
    public void showFullScreenVideo(Activity activity, String c_key, FullScreenVideoListener fullScreenVideoListener) {
        // Reports ad_show_fullscreenvideo immediately, before the lambda's proxy check has run.
        Run.onUiAsync(() -> doShowFullScreenVideo(activity, c_key, fullScreenVideoListener));
        //触发上报广告事件
        StatisticsReporter.getInstance().reportEvent("ad_show_fullscreenvideo");
    }

    private void doShowFullScreenVideo(Activity activity, String c_key, FullScreenVideoListener fullScreenVideoListener) {
        if (null != adProxy) {
            adProxy.showFullScreenVideo(activity, c_key, fullScreenVideoListener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != fullScreenVideoListener) {
                fullScreenVideoListener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 显示插屏广告
     *
     * @param activity                   请求广告的Activity
     * @param c_key                      广告唯一标识KEY
     * @param interactionExpressListener {@link InteractionExpressListener}
     */
    @Override
    public void showInteractionExpress(Activity activity, String c_key, InteractionExpressListener interactionExpressListener) {
        // Same shape as the other show methods: hand off, then report, with the proxy check done
        // inside the lambda.
        Run.onUiAsync(() -> doShowInteractionExpress(activity, c_key, interactionExpressListener));
        //触发上报广告事件
        StatisticsReporter.getInstance().reportEvent("ad_show_interaction_express");
    }

    private void doShowInteractionExpress(Activity activity, String c_key, InteractionExpressListener interactionExpressListener) {
        if (null != adProxy) {
            adProxy.showInteractionExpress(activity, c_key, interactionExpressListener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != interactionExpressListener) {
                interactionExpressListener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 显示NativeExpress广告
     *
     * @param activity              请求广告的Activity
     * @param adSize                广告大小
     * @param c_key                 广告唯一标识KEY
     * @param nativeExpressListener {@link NativeExpressListener}
     */
    @Override
    public void showNativeExpress(Activity activity, ADSize adSize, String c_key, NativeExpressListener nativeExpressListener) {
        // ADSize and c_key are passed to the proxy in that order, matching the parameter order
        // here.
        Run.onUiAsync(() -> doShowNativeExpress(activity, adSize, c_key, nativeExpressListener));
        //触发上报广告事件
        StatisticsReporter.getInstance().reportEvent("ad_show_native_express");
    }

    private void doShowNativeExpress(Activity activity, ADSize adSize, String c_key, NativeExpressListener nativeExpressListener) {
        if (null != adProxy) {
            adProxy.showNativeExpress(activity, adSize, c_key, nativeExpressListener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (null != nativeExpressListener) {
                nativeExpressListener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    /**
     * 关闭NativeExpress广告
     *
     * @param c_key 广告唯一标识KEY
     */
    @Override
    public void hideNativeExpress(String c_key) {
        // Like hideBanner, only a log results when the ad proxy is missing, and the hide event is
        // reported either way.
        Run.onUiAsync(() -> doHideNativeExpress(c_key));
        //触发上报广告事件
        StatisticsReporter.getInstance().reportEvent("ad_hide_native_express");
    }

    private void doHideNativeExpress(String c_key) {
        if (null != adProxy) {
            adProxy.hideNativeExpress(c_key);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
        }
    }

    //*****************************  支付系统 代理初始化逻辑  ******************

    /**
     * 初始化支付系统
     *
     * @param application {@link Application}
     */
    @Override
    public void initPay(final Application application) {
        // Reached from the first successful init; until then payProxy may still be null and doPay
        // fails with -1.
        Run.onUiAsync(() -> initPayProxy(application));
    }

    private void initPayProxy(Application application) {
        if (null != payProxy) {
            payProxy.initPay(application);
        }
    }

    //*****************************  支付系统 代理执行数据接口  ******************

    /**
     * 创建支付订单
     *
     * @param activity     支付{@link Activity}
     * @param payOrderData 支付实体 {@link PayOrderData}
     * @param payListener  {@link PayListener}
     */
    @Override
    public void pay(final Activity activity, final PayOrderData payOrderData, final PayListener payListener) {
        // Readiness is checked before handing off; on failure the call returns with only a log,
        // the listener is not called and sdk_pay is not reported.
        if (!isSdkReady()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        Run.onUiAsync(() -> doPay(payOrderData, activity, payListener));
        //触发上报支付事件
        StatisticsReporter.getInstance().reportEvent("sdk_pay");
    }

    private void doPay(final PayOrderData payOrderData, Activity activity, final PayListener payListener) {
        // Validation runs in order: logged in, non-null order, price above zero, non-empty order
        // id. For example a price of 0 stops here. Each of these returns with only a log, so
        // payListener is not called for them.
        if (!isLoggedIn()) {
            LogUtils.i("暂不能支付，请先登录！");
            return;
        } else if (null == payOrderData) {
            LogUtils.e("支付实体不能为null，请检查！");
            return;
        } else if (payOrderData.getPrice() <= 0) {
            LogUtils.e("支付金额必须大于0，请检查！");
            return;
        } else if (TextUtils.isEmpty(payOrderData.getOrderId())) {
            LogUtils.e("支付CP订单号是必须的，请检查！");
            return;
        }
        // Built from the order only to describe the order in failure callbacks; the successful
        // path hands payOrderData itself to the proxy, not this PayInfo.
        final PayInfo payInfo =
                PayInfo.Builder.create()
                        .setOrderId(payOrderData.getOrderId())
                        .setPrice(payOrderData.getPrice())
                        .setProductId(payOrderData.getProductId())
                        .setProductName(payOrderData.getProductName())
                        .setExtra(payOrderData.getExtra())
                        .setNotify_url(payOrderData.getNotify_url())
                        .build();
        if (null != payProxy) {
            AppInfo appInfo = AppInfoHelper.getInstance().getAppInfo();
            // Two gates: a null AppInfo or a delisted game fails first, then a listed game with
            // purchases switched off fails; only a listed game with purchases open reaches the
            // proxy.
            if (null != appInfo && appInfo.isGameStatus()) {
                if (appInfo.isOpenPurchase()) {
                    payProxy.pay(activity, payOrderData, payListener);
                } else {
                    LogUtils.e("暂无法处理该请求，当前游戏内购已关闭！");
                    if (null != payListener) {
                        payListener.onPayFailure(payInfo, -1, "暂无法处理该请求，当前游戏内购已关闭！");
                    }
                }
            } else {
                LogUtils.e("暂无法处理该请求，当前游戏已下架！");
                if (null != payListener) {
                    payListener.onPayFailure(payInfo, -1, "暂无法处理该请求，当前游戏已下架！");
                }
            }
        } else {
            LogUtils.e("暂无法处理该请求，支付系统未完成初始化！");
            if (null != payListener) {
                payListener.onPayFailure(payInfo, -1, "暂无法处理该请求，支付系统未完成初始化！");
            }
        }
    }

    //*****************************  统计系统 代理初始化逻辑  ******************

    @Override
    public void initTracker(final Application application) {
        // The tracker proxy is initialised only from the first successful init; no tracker call in
        // this class checks it afterwards.
        Run.onUiAsync(() -> initTrackerProxy(application));
    }

    private void initTrackerProxy(Application application) {
        if (null != trackerProxy) {
            trackerProxy.initTracker(application);
        }
    }

    //*****************************  OAID系统 代理初始化逻辑  ******************

    @Override
    public void initOAID(Context context, final OAIDListener oaidListener) {
        // init passes the manager itself as the OAIDListener; the proxy is checked inside the
        // lambda, so a null proxy means the listener is never called.
        Run.onUiAsync(() -> initOaidProxy(context, oaidListener));
    }

    private void initOaidProxy(Context context, OAIDListener oaidListener) {
        if (null != oaidProxy) {
            oaidProxy.initOAID(context, oaidListener);
        }
    }

    //*****************************  OAID系统 代理执行数据接口  ******************

    @Override
    public boolean isSupportOaid() {
        // False when there is no OAID proxy, so callers cannot tell "unsupported" from "no proxy"
        // by this value alone.
        return null != oaidProxy && oaidProxy.isSupportOaid();
    }

    @Override
    public int getErrorCode() {
        // Returns 0 both when there is no proxy and when the proxy itself reports 0.
        return null != oaidProxy ? oaidProxy.getErrorCode() : 0;
    }

    @Override
    public String getOAID() {
        // Returns "" without a proxy; buildDeviceInfo copies this value into the DeviceInfo it
        // builds.
        return null != oaidProxy ? oaidProxy.getOAID() : "";
    }

}
