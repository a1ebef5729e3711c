/*
 * Base of the SDK core, which implements the proxy and listener interfaces itself and routes the
 * init, login, logout and pay callbacks through one numeric result handler. attachBaseContext
 * builds the plugin implementations. It registers this object as their global listener where a
 * plugin supports it, so plugin outcomes come back through onInitSuccess, onLoginSuccess,
 * onPaySuccess and similar methods, each of which calls onResult. onResult updates the shared user
 * fields and loggingIn, reports events, then forwards the same code to the listener given to
 * setGlobalListener. On the main process only, applicationOnCreate starts the core modules and
 * registers activity callbacks that clear the login state.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.inner.view.floatview.AccessFloatView;
import com.synono.sdk.openapi.base.open.bean.DeviceInfo;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.factory.PluginFactory;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.listener.GetOrderInfoListListener;
import com.synono.sdk.openapi.base.open.listener.GetUserInfoListListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;
import com.synono.sdk.openapi.base.open.listener.MsgSecCheckListener;
import com.synono.sdk.openapi.base.open.listener.OAIDListener;
import com.synono.sdk.openapi.base.open.listener.OrderSyncListener;
import com.synono.sdk.openapi.base.open.listener.PayListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.listener.UserSyncListener;
import com.synono.sdk.openapi.base.open.model.OrderInfo;
import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.base.open.proxy.ADBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.ADLogBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.APIBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.AuthBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.GListenerBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.OAIDBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.OrderSyncBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.PayBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.PayLogBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.TrackerBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.UserBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.UserSyncBaseProxy;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.ProcessUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;

import java.lang.ref.WeakReference;

public abstract class SdkCoreBase implements APIBaseProxy, ADBaseProxy, AuthBaseProxy, UserBaseProxy, PayBaseProxy,
        TrackerBaseProxy, OAIDBaseProxy, SDKGlobalListener, InitListener, LoginListener, LogoutListener, PayListener, OAIDListener {
    /**
     * Written by setActivity and read from UI-posted tasks and lifecycle callbacks; volatile makes
     * each write visible to those other threads.
     */
    public volatile Activity activity = null;
    /**
     * Assigned only in applicationOnCreate and only on the main process, so it stays null in any
     * other process.
     */
    public volatile Application application = null;
    public String pidValue = "";
    public String channelValue = "";
    public String oaidValue = "";
    public GlobalListenerProxy globalListenerProxy;
    public TrackerBaseProxy trackerProxy;
    public OAIDBaseProxy oaidProxy;
    public ADBaseProxy adProxy;
    public AuthBaseProxy authProxy;
    public UserBaseProxy userProxy;
    public PayBaseProxy payProxy;
    public SDKGlobalListener globalListener;
    public AccessFloatView accessFloatView;

    /**
     * onResult resets this to false on login success (2000), failure (2001) and cancel (2002); no
     * method here sets it to true.
     */
    public volatile boolean loggingIn = false;
    public boolean firstInit = true;
    public String imei;
    public String uuid;
    public String androidId;

    public DeviceInfo deviceInfo;
    public UserData userData;
    public UserInfo userInfo;
    public JYGameInfo gameInfo;

    public volatile boolean sdkEnabled = true;

    /**
     * Creates the proxies first and applies fallbacks, then wires listeners. The wiring comes last
     * so the instanceof checks test whichever implementation was actually created.
     */
    private void initPlugins(Context context) {
        this.globalListenerProxy = new GlobalListenerProxy();
        this.trackerProxy = new DefaultTrackerProxy();
        // The OAID plugin has no fallback: unlike the four plugins below, this field stays null if
        // the factory yields null.
        this.oaidProxy = (OAIDBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.oaid.proxy.plugin.OAIDPlugin", context);
        this.adProxy = (ADBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.core.proxy.plugin.channel.ADPlugin", context);
        this.authProxy = (AuthBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.core.proxy.plugin.channel.AuthPlugin", context);
        this.userProxy = (UserBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.core.proxy.plugin.channel.UserPlugin", context);
        this.payProxy = (PayBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.core.proxy.plugin.channel.PayPlugin", context);

        // A null result means the primary class could not be instantiated; the error is logged and
        // a second class name is tried. That second attempt can also yield null.
        if (this.adProxy == null) {
            LogUtils.e("fail to new Plugin: com.synono.sdk.core.proxy.plugin.channel.ADPlugin");
            this.adProxy = (ADBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.openapi.access.channel.AccessADPlugin", context);
        }

        if (this.authProxy == null) {
            LogUtils.e("fail to new Plugin: com.synono.sdk.core.proxy.plugin.channel.AuthPlugin");
            this.authProxy = (AuthBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.openapi.access.channel.AccessAuthPlugin", context);
        }

        if (this.userProxy == null) {
            LogUtils.e("fail to new Plugin: com.synono.sdk.core.proxy.plugin.channel.UserPlugin");
            this.userProxy = (UserBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.openapi.access.channel.AccessUserPlugin", context);
        }

        if (this.payProxy == null) {
            LogUtils.e("fail to new Plugin: com.synono.sdk.core.proxy.plugin.channel.PayPlugin");
            this.payProxy = (PayBaseProxy) PluginFactory.newPluginContext("com.synono.sdk.openapi.access.channel.AccessPayPlugin", context);
        }
        // Registers this core as the global listener so plugin results come back into onResult
        // through the listener methods below.
        if ((this.globalListenerProxy instanceof GListenerBaseProxy)) {
            this.globalListenerProxy.onSDKGlobalListener(this);
        }
        if ((this.userProxy instanceof UserSyncBaseProxy)) {
            ((UserSyncBaseProxy) this.userProxy).onUserSyncListener(new UserSyncListener() {
                @Override
                public void updateUserInfo(UserInfo info) {
                    SdkCoreBase.this.userInfo = info;
                    SdkCoreBase.this.userData = UserInfo.createUserData(info);
                    UserInfoStore.updateUserInfo(info);
                }

                @Override
                public void deleteUserInfo(UserInfo info) {
                    // Deleting touches only the store; the in-memory userInfo and userData are
                    // left as they are.
                    UserInfoStore.deleteUserInfo(info);
                }

                @Override
                public void getUserInfoList(GetUserInfoListListener listener) {
                    UserInfoStore.getUserInfoList(listener);
                }
            });
        }
        if ((this.userProxy instanceof GListenerBaseProxy)) {
            ((GListenerBaseProxy) this.userProxy).onSDKGlobalListener(this);
        }
        if ((this.payProxy instanceof GListenerBaseProxy)) {
            ((GListenerBaseProxy) this.payProxy).onSDKGlobalListener(this);
        }
        // Pay plugins that sync orders share the same OrderInfoStore used by the tracker listener
        // further down.
        if ((this.payProxy instanceof OrderSyncBaseProxy)) {
            ((OrderSyncBaseProxy) this.payProxy).onOrderSyncListener(new OrderSyncListener() {
                @Override
                public void deleteOrderInfo(OrderInfo orderInfo) {
                    OrderInfoStore.deleteOrderInfo(orderInfo);
                }

                @Override
                public void updateOrderInfo(OrderInfo orderInfo) {
                    OrderInfoStore.updateOrderInfo(orderInfo);
                }

                @Override
                public void getOrderInfoList(GetOrderInfoListListener listener) {
                    OrderInfoStore.getOrderInfoList(listener);
                }
            });
        }

        // Pay and ad plugins that emit logs have them forwarded to InitInfoReporter.reportLog.
        if ((this.payProxy instanceof PayLogBaseProxy)) {
            ((PayLogBaseProxy) this.payProxy).onPayLogListener(InitInfoReporter::reportLog);
        }
        if ((this.adProxy instanceof ADLogBaseProxy)) {
            ((ADLogBaseProxy) this.adProxy).onADLogListener(InitInfoReporter::reportLog);
        }

        // The tracker is always a DefaultTrackerProxy here. It is wired to the order store only if
        // that class implements OrderSyncBaseProxy.
        if ((this.trackerProxy instanceof OrderSyncBaseProxy)) {
            ((OrderSyncBaseProxy) this.trackerProxy).onOrderSyncListener(new OrderSyncListener() {
                public void deleteOrderInfo(OrderInfo orderInfo) {
                    OrderInfoStore.deleteOrderInfo(orderInfo);
                }

                public void updateOrderInfo(OrderInfo orderInfo) {
                    OrderInfoStore.updateOrderInfo(orderInfo);
                }

                public void getOrderInfoList(GetOrderInfoListListener listener) {
                    OrderInfoStore.getOrderInfoList(listener);
                }
            });
        }
    }

    /**
     * Must run before any proxy-backed call; until it does, every proxy field is null.
     */
    public void attachBaseContext(Application application) {
        initPlugins(application);
    }

    /**
     * The app-wide helpers are set in every process; everything below runs only in the main
     * process.
     */
    public void applicationOnCreate(Application application) {
        AppUtils.setApplication(application);
        AppUtils.setContext(application.getBaseContext());

        if (ProcessUtils.isMainProcess(application)) {
            this.application = new WeakReference<>(application).get();
        }

        if (ProcessUtils.isMainProcess(application)) {
            // After init the manager is stopped, given the config provider, then started again, so
            // the provider is in place before start runs.
            try {
                ProcessInitializer.init(application);
                ProcessUtils.setWebDataDirectorySuffix(application);

                ComponentInitializer.getInstance().init(application);

                CoreModuleManager.getInstance().init(application);
                CoreModuleManager.getInstance().stop();

                CoreModuleManager.getInstance().setConfigProvider(ExtraConfigProvider.getInstance());

                CoreModuleManager.getInstance().start();

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (application != null) {
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    // Looks up the package's launch intent and compares its component class with
                    // the created activity's class. A match means the launch activity is being
                    // created again.
                    public void onActivityCreated(Activity activityParam, Bundle bundle) {
                        if (activityParam != null) {
                            PackageManager packageManager = activityParam.getPackageManager();
                            if (packageManager != null) {
                                Intent intent = packageManager.getLaunchIntentForPackage(activityParam.getPackageName());
                                if (intent != null) {
                                    ComponentName componentName = intent.getComponent();
                                    if (componentName != null) {
                                        String className = componentName.getClassName();
                                        String activityName = activityParam.getClass().getName();
                                        // 启动页 Activity 创建时重置登录态
                                        if (activityName != null && activityName.equals(className)) {
                                            // A new launch activity discards the user fields and
                                            // marks the session as logged out.
                                            SdkCoreBase.resetUserState(SdkCoreBase.this);
                                            LoginStateManager.getInstance().markLoggedOut();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Only class names are compared, so destroying any instance of the same class
                    // as the stored activity also clears the login state.
                    public void onActivityDestroyed(Activity activity) {
                        if (activity != null) {
                            String activityName = activity.getClass().getName();
                            if (SdkCoreBase.this.activity != null && activityName.equals(SdkCoreBase.this.activity.getClass().getName())) {
                                SdkCoreBase.resetUserState(SdkCoreBase.this);
                                LoginStateManager.getInstance().markLoggedOut();
                            }
                        }
                    }

                    public void onActivityPaused(Activity activity) {
                    }

                    public void onActivityResumed(Activity activity) {
                    }

                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    public void onActivityStarted(Activity activity) {
                    }

                    public void onActivityStopped(Activity activity) {
                    }
                });
            }
        }
    }

    /**
     * Stops and then releases the core modules on the main process; failures are printed and
     * ignored.
     */
    public void applicationOnTerminate(Application application) {
        if (ProcessUtils.isMainProcess(application)) {
            try {
                CoreModuleManager.getInstance().stop();
                CoreModuleManager.getInstance().release();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void setGlobalListener(SDKGlobalListener listener) {
        this.globalListener = listener;
    }

    /**
     * Switches LogUtils debug output, then makes DebugSettings re-read its state.
     */
    public void setDebugMode(boolean enabled) {
        LogUtils.openDebug(enabled);
        DebugSettings.refresh();
    }

    /**
     * Goes only to DebugSettings; LogUtils debug output is not changed.
     */
    public void setLogEnabled(boolean enabled) {
        DebugSettings.setEnabled(enabled);
    }

    /**
     * Clears the user fields only. The lifecycle callbacks that use this also call markLoggedOut
     * themselves.
     */
    public static void resetUserState(SdkCoreBase sdkCore) {
        sdkCore.clearLoginState();
    }

    /**
     * The hide task is posted before the show task. If the UI queue runs tasks in order, the old
     * view is hidden and dropped before a new one is built for the given activity.
     */
    public void refreshFloatView(Activity activity) {
        hideFloatViewAsync();
        showFloatViewAsync(activity);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns the same application reference, so it is null outside the main process or before
     * applicationOnCreate.
     */
    public Context getAppContext() {
        return new WeakReference<>(application).get();
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUUID(Context context) {
        return UUIDUtils.getUUID(context);
    }

    /**
     * The context argument is unused; the value comes from the SDK config key "pid".
     */
    public String getPid(Context context) {
        return SDKConfigHelper.getInstance().getSDKConfigValue("pid");
    }

    /**
     * The context argument is unused; the value comes from the SDK config key "channel".
     */
    public String getDefaultChannel(Context context) {
        return SDKConfigHelper.getInstance().getSDKConfigValue("channel");
    }

    /**
     * The dialog is posted to the UI thread while the event is reported at once, so the report
     * does not wait for the dialog to appear.
     */
    public void showUpgradeDialog(Activity activity, UpgradeInfo upgradeInfo) {
        Run.onUiAsync(() -> UpgradeDialogManager.getInstance().show(activity, upgradeInfo));
        StatisticsReporter.getInstance().reportEvent("app_upgrade");
    }

    /**
     * Runs the message check and reports a statistics event right after starting it; the event
     * does not depend on the result delivered to the listener.
     */
    public void checkMessageSecurity(String messageContent, MsgSecCheckListener listener) {
        MsgSecCheckHandler.check(messageContent, listener);
        StatisticsReporter.getInstance().reportEvent("others_of_msg_sec_check");
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    /**
     * A null activity is ignored, so nothing is posted.
     */
    private void showFloatViewAsync(Activity activity) {
        if (activity != null) {
            Run.onUiAsync(() -> showFloatView(activity));
        }
    }

    /**
     * An existing view is reused; a new one is created only after removeFloatView has cleared the
     * field.
     */
    private void showFloatView(Activity activity) {
        if (accessFloatView == null) {
            accessFloatView = new AccessFloatView(activity);
        }
        accessFloatView.show();
    }

    private void hideFloatViewAsync() {
        Run.onUiAsync(this::removeFloatView);
    }

    /**
     * Clearing the field makes the next show build a fresh view for whichever activity is passed.
     */
    private void removeFloatView() {
        if (accessFloatView != null) {
            accessFloatView.hide();
            accessFloatView = null;
        }
    }

    /**
     * 清理登录态
     */
    private void clearLoginState() {
        // loggingIn and LoginStateManager are left as they are. Callers mark the logout
        // themselves.
        this.userInfo = null;
        this.userData = null;
        this.gameInfo = null;
    }

    /**
     * First captures the data by type: PayInfo for the pay codes, UserInfo (also rebuilding
     * userData), or UserData alone. It then applies per-code side effects and finally forwards the
     * unchanged code, data and error to the external listener.
     */
    public void onResult(int code, Object data, SDKGlobalListener.Error error) {
        PayInfo payInfo = null;
        if ((data instanceof PayInfo)) {
            payInfo = (PayInfo) data;
        } else if ((data instanceof UserInfo)) {
            this.userInfo = ((UserInfo) data);
            this.userData = UserInfo.createUserData(this.userInfo);
        } else if ((data instanceof UserData)) {
            this.userData = ((UserData) data);
        }
        // Codes group by thousands: 1xxx init, 2xxx login, 3xxx logout, 4xxx pay.
        switch (code) {
            case 1000:
                InitInfoReporter.reportInitSuccess();
                break;
            case 1001:
                break;
            // Login success. A userInfo whose login count is exactly 1 is treated as a new
            // account, and a register event is submitted through the tracker.
            case 2000:
                this.loggingIn = false;

                LoginStateManager.getInstance().markLoggedIn();
                InitInfoReporter.reportLoginEvent(1000, 0, null);
                if (this.userInfo != null && this.userInfo.getLoginTimes() == 1) {
                    LogUtils.d("\u5f53\u524d\u9996\u6b21\u767b\u5f55\uff0c\u5c5e\u4e8e\u65b0\u8d26\u53f7\uff0c\u4e0a\u62a5\u6ce8\u518c\u4e8b\u4ef6");
                    if (this.trackerProxy != null) {
                        this.trackerProxy.submitEvent("event_of_register", null, null);
                    }
                }
                break;
            // Login failure also wipes any user fields set just before. For example,
            // onLoginSuccess with an empty userId lands here: the new userInfo is cleared, and
            // login event 1001 is reported with error code -1.
            case 2001:
                this.loggingIn = false;
                clearLoginState();
                LoginStateManager.getInstance().markLoggedOut();
                // Without an error object the reported code is -1 and the message is a fixed
                // default text.
                InitInfoReporter.reportLoginEvent(1001, error != null ? error.getErrorCode() : -1, error != null ? error.getErrorMsg() : "\u767b\u5f55\u5931\u8d25");
                break;
            // Cancelling stops the in-progress flag but keeps whatever user fields were already
            // present.
            case 2002:
                this.loggingIn = false;
                InitInfoReporter.reportLoginEvent(1002, 0, null);

                break;
            // Logout success clears the user fields and marks the logged-out state; logout failure
            // (3001) changes nothing locally.
            case 3000:
                clearLoginState();
                LoginStateManager.getInstance().markLoggedOut();
                break;
            case 3001:
                break;
            // Pay results are reported only when the data is a PayInfo. The result maps to a pay
            // status: success 4000→3001, failure 4001→3003, cancel 4002→3002.
            case 4000:
                if (payInfo != null) {
                    InitInfoReporter.reportPayEvent(payInfo.getPayType(), payInfo.getOrderId(), payInfo.getProductName(),
                            payInfo.getPrice(), 1, 3001, "");
                }
                break;
            case 4001:
                if (payInfo != null) {
                    // The failure message falls back to a fixed default text when no error object
                    // is given.
                    InitInfoReporter.reportPayEvent(payInfo.getPayType(), payInfo.getOrderId(), payInfo.getProductName(),
                            payInfo.getPrice(), 1, 3003, error != null ? error.getErrorMsg() : "\u652f\u4ed8\u5931\u8d25");
                }
                break;
            case 4002:
                if (payInfo != null) {
                    InitInfoReporter.reportPayEvent(payInfo.getPayType(), payInfo.getOrderId(), payInfo.getProductName(),
                            payInfo.getPrice(), 1, 3002, "\u652f\u4ed8\u53d6\u6d88");
                }
                break;
            // Codes 1001, 3001, 4003 and any unknown code have no local effect and only reach the
            // external listener.
            default:
                break;
        }

        // Forwarding happens after the local handling, so the listener already sees the updated
        // userInfo, userData and loggingIn.
        if (this.globalListener != null) {
            this.globalListener.onResult(code, data, error);
        }
    }

    public void onInitSuccess() {
        // Success paths pass an empty error object rather than null.
        onResult(1000, null, SDKGlobalListener.Error.Builder.create().build());
    }

    public void onInitFailure(int code, String message) {
        onResult(1001, null, SDKGlobalListener.Error.Builder.create().setErrorCode(code).setErrorMsg(message).build());
    }

    /**
     * Stores the user before validating it. If the userId is missing, onResult with 2001 clears
     * these fields again.
     */
    public void onLoginSuccess(UserInfo info) {
        this.userInfo = info;
        this.userData = UserInfo.createUserData(info);
        if ((this.userData != null) && (!TextUtils.isEmpty(userData.getUserId()))) {
            // userData is passed as data, so onResult reassigns userData to the same object
            // through its UserData branch.
            onResult(2000, this.userData, SDKGlobalListener.Error.Builder.create().build());
        } else {
            // The message distinguishes a null userData from an empty userId; otherwise a generic
            // failure text is used.
            String message = "\u767b\u5f55\u5931\u8d25";
            if (this.userData == null) {
                message = "\u7528\u6237\u6570\u636e\u4e3anull";
            } else if (TextUtils.isEmpty(userData.getUserId())) {
                message = "\u7528\u6237userId\u4e3anull\u6216\"\"";
            }
            onResult(2001, null, SDKGlobalListener.Error.Builder.create().setErrorCode(-1).setErrorMsg(message).build());
        }
    }

    public void onLoginFailure(int code, String message) {
        onResult(2001, null, SDKGlobalListener.Error.Builder.create().setErrorCode(code).setErrorMsg(message).build());
    }

    public void onLoginCancel() {
        onResult(2002, null, SDKGlobalListener.Error.Builder.create().build());
    }

    public void onLogoutSuccess() {
        onResult(3000, null, SDKGlobalListener.Error.Builder.create().build());
    }

    public void onLogoutFailure(int code, String message) {
        onResult(3001, null, SDKGlobalListener.Error.Builder.create().setErrorCode(code).setErrorMsg(message).build());
    }

    public void onPaySuccess(PayInfo payInfo) {
        onResult(4000, payInfo, SDKGlobalListener.Error.Builder.create().build());
    }

    public void onPayFailure(PayInfo payInfo, int code, String message) {
        onResult(4001, payInfo, SDKGlobalListener.Error.Builder.create().setErrorCode(code).setErrorMsg(message).build());
    }

    public void onPayCancel(PayInfo payInfo) {
        onResult(4002, payInfo, SDKGlobalListener.Error.Builder.create().build());
    }

    public void onPayViewDismiss(PayInfo payInfo) {
        // Code 4003 has no case in onResult, so dismissing the pay view only reaches the external
        // listener.
        onResult(4003, payInfo, SDKGlobalListener.Error.Builder.create().build());
    }

    /**
     * The OAID is stored only in DebugSettings; oaidValue is not updated here.
     */
    public void onIdValid(String oaid) {
        DebugSettings.put("oaid", oaid);
    }
}
