/*
 * Runs an SDK's startup on Android. It reports install info when the application is created, shows
 * a splash for the launcher activity, and carries an init call through a signed app-info request,
 * an optional channel plugin's init, a user-agreement dialog and a permission request before
 * answering the caller. Application lifecycle callbacks drive the splash and teardown logic, and a
 * chain of post and show methods opens each dialog on the UI thread. The two flags initDone and
 * pluginInitDone record which of the request and the plugin step has finished, and whichever
 * finishes second runs the agreement check. completeInit sets both flags and answers the listener
 * kept in pendingInitListener, while back presses open an exit confirmation.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.factory.PluginFactory;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BackPressedListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.model.AppInfo;
import com.synono.sdk.openapi.base.open.permission.PermissionCheckUtils;
import com.synono.sdk.openapi.base.open.provider.RXActivityLifecycleProvider;
import com.synono.sdk.openapi.base.open.provider.RXFragmentLifecycleProvider;
import com.synono.sdk.openapi.base.open.proxy.APIBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.GListenerBaseProxy;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.NotificationUtils;
import com.synono.sdk.openapi.base.open.utils.ProcessUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.view.dialog.ConfirmDialog;
import com.synono.sdk.openapi.base.open.view.dialog.PermissionGuideLineDialog;
import com.synono.sdk.openapi.base.open.view.dialog.UserAgreementDialog;
import com.synono.sdk.openapi.base.open.view.dialog.WebViewDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the shared state of one SDK instance: dialog fields that are set when a dialog is built
 * and cleared in its dismiss listener, so a non-null field blocks a second copy; the two init
 * flags; and the splash flags that let a late listener catch up. Subclasses provide getAppInfo and
 * getChannelName, and the remaining entry points come from APIBaseProxy and GListenerBaseProxy.
 */
public abstract class AbstractUnionProxy implements APIBaseProxy, GListenerBaseProxy {
    public ConfirmDialog appSettingDialog;
    public AppInfo appInfo;
    /**
     * Checked with PermissionCheckUtils.hasPermissions before init completes; when any one is
     * missing, the flow requests permissions instead of finishing directly.
     */
    public final String[] requiredPermissions;
    public ConfirmDialog disagreeExitDialog;
    public ConfirmDialog exitDialog;
    public PermissionGuideLineDialog permissionGuideDialog;
    /**
     * Channel plugin created by reflection in the constructor, or null when it cannot be made; the
     * init and splash code tests it for null to choose between the plugin path and the built-in
     * path.
     */
    public APIBaseProxy plugin;
    /**
     * Listener of the latest init call still waiting for a result. A second init call before the
     * first finishes replaces it, so only the newest caller is answered; completeInit and
     * notifyInitFailure each clear it after calling it.
     */
    public InitListener pendingInitListener;
    /**
     * File name, under the StoragePathHelper storage path, that saveKefuConfig writes and
     * readKefuQq reads as a one-key JSON object.
     */
    public final String kefuConfigFileName;
    /**
     * splashStarted and splashEnded are never reset once true, so onAppSplashListener can replay
     * missed events to a listener registered late.
     */
    public boolean splashStarted;
    public boolean splashEnded;
    /**
     * Time of the last init call that passed the guards in doInit; calls less than 2000 later are
     * rejected.
     */
    public long lastInitTime;
    /**
     * Orientation of the launcher activity, captured in handleLaunchActivity and passed to the
     * built-in splash.
     */
    public int orientation;
    /**
     * initDone means the app-info request succeeded, and pluginInitDone means the plugin's init
     * succeeded or there is no plugin; isSdkReady needs both, and completeInit sets both.
     */
    public boolean initDone;
    public boolean pluginInitDone;
    public UserAgreementDialog userAgreementDialog;
    public WebViewDialog webViewDialog;
    /**
     * Listener set through onAppSplashListener; defaultSplashListener clears it after delivering
     * the end event.
     */
    public AppSplashListener splashListener;
    public InitListener pluginInitListener;
    public InitListener appInfoInitListener;
    /**
     * Receives the plugin's splash events. Start is forwarded to the app listener, but end is not:
     * it starts the built-in splash, whose own end is the one the app sees. Example: plugin start
     * leads to app onSplashStart; plugin end leads to showSplashIfEnabled, then
     * defaultSplashListener start (not forwarded because a plugin exists), then its end leads to
     * app onSplashEnd.
     */
    public AppSplashListener pluginSplashListener = new AppSplashListener() {
        @Override
        public void onSplashStart() {
            LogUtils.d("第三方闪屏开始");
            AbstractUnionProxy.this.splashStarted = true;
            // The app listener is read inside the posted task, so the listener in place when the
            // task runs is the one called.
            Run.onUiAsync(() -> dispatchSplashStart());
        }

        private void dispatchSplashStart() {
            if (AbstractUnionProxy.this.splashListener != null) {
                AbstractUnionProxy.this.splashListener.onSplashStart();
            }
        }

        @Override
        public void onSplashEnd() {
            LogUtils.d("第三方闪屏结束");
            AbstractUnionProxy.this.showSplashIfEnabled();
        }
    };
    /**
     * Receives the built-in splash's events, or both events back to back when the splash is turned
     * off in config.
     */
    public AppSplashListener defaultSplashListener = new AppSplashListener() {
        @Override
        public void onSplashStart() {
            LogUtils.d("JY闪屏开始");
            AbstractUnionProxy.this.splashStarted = true;
            // With a plugin present, pluginSplashListener has already forwarded a start, so the
            // app listener is not told twice.
            if (AbstractUnionProxy.this.plugin == null) {
                Run.onUiAsync(() -> dispatchSplashStart());
            }
        }

        private void dispatchSplashStart() {
            if (AbstractUnionProxy.this.splashListener != null) {
                AbstractUnionProxy.this.splashListener.onSplashStart();
            }
        }

        @Override
        public void onSplashEnd() {
            LogUtils.d("JY闪屏结束");
            AbstractUnionProxy.this.splashEnded = true;
            Run.onUiAsync(() -> dispatchSplashEnd());
        }

        private void dispatchSplashEnd() {
            if (AbstractUnionProxy.this.splashListener != null) {
                AbstractUnionProxy.this.splashListener.onSplashEnd();
                // Cleared after delivering the end, so a later end through this path reaches no
                // one unless a listener is registered again.
                AbstractUnionProxy.this.splashListener = null;
            }
        }
    };

    /**
     * Builds the state the init flow reads: cleared flags, the file name and permission list, both
     * init listeners, and the plugin, whose absence marks the plugin step done up front.
     */
    public AbstractUnionProxy() {
        this.kefuConfigFileName = "jysdk_kefu_config";
        this.splashStarted = false;
        this.splashEnded = false;
        this.lastInitTime = 0L;
        this.initDone = false;
        this.pluginInitDone = false;
        this.requiredPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        // Runs when the plugin's init succeeds. initDone is set by appInfoInitListener once the
        // app-info request has succeeded. If that has already happened, this is the last step to
        // finish and it continues with the agreement/permission flow. Otherwise it only records
        // pluginInitDone = true and leaves the flow to appInfoInitListener.
        this.pluginInitListener = new InitListener() {
            @Override
            public void onInitSuccess() {
                if (AbstractUnionProxy.this.initDone) {
                    // The inputs come from AppInfoHelper's stored app info and from SPUtils
                    // preferences: agreed is the flag onAgreeClicked saves, and shownTime is the
                    // seconds value showUserAgreement saves.
                    boolean selfProtectVisible = AppInfoHelper.getInstance().getAppInfo().isSelfProtectVisible();
                    boolean agreed = SPUtils.getInstance(JYSDK.getInstance().getApplicationBaseContext()).getBoolean("jy_sdk_user_agreement", false);
                    long shownTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_user_agreement_time", 0L);
                    // Example: shownTime 5000 s, now 5600 s and interval 30 give 600 / 60 = 10.0
                    // minutes, which is under 30, so shownRecently is true and the agreement is
                    // skipped. At 7000 s the gap is 33.3 minutes and shownRecently is false. An
                    // interval of 0 or no stored time always gives false.
                    int selfProtectInterval = AppInfoHelper.getInstance().getAppInfo().getSelfProtectInterval();
                    // The agreement is not shown again within selfProtectInterval minutes of the last time
                    boolean shownRecently = shownTime > 0L && selfProtectInterval > 0 && (TimeUtils.getTimeStamp() / 1000L - shownTime) / 60.0F < selfProtectInterval;
                    SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_permission_guideline_time", 0L);
                    SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_app_setting_permission_time", 0L);
                    // The agreement takes priority over permissions. When it is shown, permissions
                    // are requested later from onAgreeClicked, or skipped when disagreeing
                    // completes init.
                    if (selfProtectVisible && !shownRecently && !agreed) {
                        AbstractUnionProxy.this.postShowUserAgreement();
                        return;
                    } else if (!PermissionCheckUtils.hasPermissions(JYSDK.getInstance().getContextActivity(), AbstractUnionProxy.this.requiredPermissions)) {
                        // With no agreement needed but a required permission missing, permissions
                        // are requested; with all of them granted, init completes immediately.
                        AbstractUnionProxy.this.postRequestPermissions(JYSDK.getInstance().getContextActivity());
                        return;
                    } else {
                        AbstractUnionProxy.this.completeInit();
                        return;
                    }
                }
                AbstractUnionProxy.this.pluginInitDone = true;
            }

            @Override
            public void onInitFailure(int errorCode, String msg) {
                // This clears pluginInitDone while initDone stays true, so the next init call
                // retries only the plugin step.
                AbstractUnionProxy.this.pluginInitDone = false;
                AbstractUnionProxy.this.notifyInitFailure(errorCode, msg);
            }
        };
        // Runs when the app-info request succeeds, and mirrors pluginInitListener. When
        // pluginInitDone is already true (no plugin, or the plugin finished first), it runs the
        // agreement/permission flow. Otherwise it only records initDone, and doInit goes on to
        // initPlugin.
        this.appInfoInitListener = new InitListener() {
            @Override
            public void onInitSuccess() {
                if (AbstractUnionProxy.this.pluginInitDone) {
                    // Same decision as in pluginInitListener.onInitSuccess: the agreement if it is
                    // visible, not shown recently and not agreed; then permissions; then
                    // completeInit.
                    boolean selfProtectVisible = AppInfoHelper.getInstance().getAppInfo().isSelfProtectVisible();
                    boolean agreed = SPUtils.getInstance(JYSDK.getInstance().getApplicationBaseContext()).getBoolean("jy_sdk_user_agreement", false);
                    long shownTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_user_agreement_time", 0L);
                    int selfProtectInterval = AppInfoHelper.getInstance().getAppInfo().getSelfProtectInterval();
                    // The agreement is not shown again within selfProtectInterval minutes of the last time
                    boolean shownRecently = shownTime > 0L && selfProtectInterval > 0 && (TimeUtils.getTimeStamp() / 1000L - shownTime) / 60.0F < selfProtectInterval;
                    SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_permission_guideline_time", 0L);
                    SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_app_setting_permission_time", 0L);
                    if (selfProtectVisible && !shownRecently && !agreed) {
                        AbstractUnionProxy.this.postShowUserAgreement();
                        return;
                    } else if (!PermissionCheckUtils.hasPermissions(JYSDK.getInstance().getContextActivity(), AbstractUnionProxy.this.requiredPermissions)) {
                        AbstractUnionProxy.this.postRequestPermissions(JYSDK.getInstance().getContextActivity());
                        return;
                    } else {
                        AbstractUnionProxy.this.completeInit();
                        return;
                    }
                }
                AbstractUnionProxy.this.initDone = true;
            }

            @Override
            public void onInitFailure(int errorCode, String msg) {
                // A failed request leaves initDone false, so the next init call sends the request
                // again.
                AbstractUnionProxy.this.initDone = false;
                AbstractUnionProxy.this.notifyInitFailure(errorCode, msg);
            }
        };
        // The channel plugin is looked up by class name. When it is absent, pluginInitDone starts
        // true, so the init flow does not wait for a plugin step.
        this.plugin = (APIBaseProxy) PluginFactory.newPluginNoParam("com.synono.sdk.core.proxy.plugin.channel.APIPlugin");
        if (this.plugin == null) {
            this.pluginInitDone = true;
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Lifecycle callbacks and the install report are set up in the main process alone, so
        // other processes of the app neither track activities nor report.
        if (ProcessUtils.isMainProcess(application)) {
            registerLifecycle(application);
            reportInitInfo(application);
        }
    }

    @Override
    public void onAppSplashListener(AppSplashListener listener) {
        // Storing the listener and then replaying means one set after the splash began still sees
        // start, and one set after it ended sees start then end.
        this.splashListener = listener;
        if (this.splashStarted && listener != null) {
            listener.onSplashStart();
        }
        if (this.splashEnded && listener != null) {
            listener.onSplashEnd();
        }
    }

    @Override
    public void showAppSplash(Activity activity, int orientation, AppSplashListener listener) {
        // With a plugin, its splash runs first and the built-in one follows from
        // pluginSplashListener.onSplashEnd; without a plugin, the built-in splash runs directly.
        if (this.plugin != null) {
            this.plugin.showAppSplash(activity, orientation, this.pluginSplashListener);
        } else {
            showSplashIfEnabled();
        }
    }

    public abstract AppInfo getAppInfo();

    public abstract String getChannelName(Context context);

    /**
     * Once both steps are done, doInit answers new calls immediately without any request.
     */
    public boolean isSdkReady() {
        return this.initDone && this.pluginInitDone;
    }

    @Override
    public void init(final Activity activity, final InitListener listener) {
        // Guards, throttling and the whole init sequence live in doInit.
        doInit(activity, listener);
    }

    @Override
    public void onBackPressed(final Activity activity, BackPressedListener listener) {
        // While the exit dialog is open, the press is reported as handled and no second dialog is
        // built.
        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            if (listener != null) {
                listener.handleBackPressed(true);
            }
        } else if (activity != null) {
            // The dialog is posted to the UI thread and the press is reported as handled without
            // waiting for the user's choice.
            activity.runOnUiThread(() -> showExitDialog(activity));
            if (listener != null) {
                listener.handleBackPressed(true);
            }
        } else if (listener != null) {
            // With no activity, nothing is shown and false is reported.
            listener.handleBackPressed(false);
        }
    }

    private void showExitDialog(final Activity activity) {
        LogUtils.d("退出游戏---弹出提示框");
        // The cancel button is the exit action: it cancels notifications, finishes the activity
        // and kills the process. The confirm button only logs.
        this.exitDialog = new ConfirmDialog.Builder(activity, ResourcesUtils.getStyleId(activity, "jy_sdk_isfloating_dialog")).setTitle(ResourcesUtils.getStringFromResources(activity, "jy_sdk_exit_game_title")).setMsg(ResourcesUtils.getStringFromResources(activity, "jy_sdk_exit_game_tip")).setCancelText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_exit_game_click_exit")).setConfirmText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_exit_game_click_continue")).setCancelCilck(view -> {
            LogUtils.e("点击了退出游戏");
            NotificationUtils.cancelAllNotification(activity);
            activity.finish();
            Process.killProcess(Process.myPid());
        }).setConfirmClick(view -> LogUtils.d("点击了继续游戏")).build();
        this.exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing on dismiss lets the next back press build a fresh dialog.
                AbstractUnionProxy.this.exitDialog = null;
            }
        });
        this.exitDialog.show();
        // Back or an outside touch also closes the dialog, which clears exitDialog through the
        // dismiss listener.
        this.exitDialog.setCancelable(true);
        this.exitDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onSDKGlobalListener(SDKGlobalListener listener) {
        // Forwarded only when the plugin implements GListenerBaseProxy; otherwise the listener is
        // dropped.
        if (this.plugin instanceof GListenerBaseProxy) {
            ((GListenerBaseProxy) this.plugin).onSDKGlobalListener(listener);
        }
    }

    /**
     * LifecycleTracker is registered first. Each activity event is then routed to the handlers
     * below: creation goes to the splash check, and destruction goes to process teardown.
     */
    public void registerLifecycle(Application application) {
        LifecycleTracker.getInstance().register(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AbstractUnionProxy.this.handleLaunchActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AbstractUnionProxy.this.notifyLifecycleStart(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AbstractUnionProxy.this.notifyLifecycleResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AbstractUnionProxy.this.notifyLifecyclePause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AbstractUnionProxy.this.notifyLifecycleStop(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                AbstractUnionProxy.this.onSaveState(outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AbstractUnionProxy.this.handleActivityDestroyed(activity);
            }
        });
    }

    private void onSaveState(Bundle outState) {
    }

    /**
     * Sends pid, the fixed version string, channel, trace id and ad channel through
     * InitInfoReporter; nothing is sent when pid is empty.
     */
    public void reportInitInfo(Application application) {
        String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        String channel = JYSDK.getInstance().getChannel(application);
        String version = "1.3.3";
        if (TextUtils.isEmpty(pid)) {
            LogUtils.e("请检查SDK PID是否配置正确");
            return;
        }
        LogUtils.d("当前PID: " + pid);
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putString("ver", version);
        bundle.putString("channel", channel);
        bundle.putString("trace_id", ExtraConfigProvider.getInstance().getTraceId());
        // Starts from the configured ad_channel, which the reflective lookup below may replace.
        String adChannel = SDKConfigHelper.getInstance().getSDKConfigValue("ad_channel");
        // The channel reported by ByteDance's HumeSDK, when present, overrides the configured one
        try {
            // Class.forName throws when the class is absent, and the catch keeps the configured
            // value; an empty result from the call also keeps it.
            Class<?> cls = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            if (cls != null) {
                Method getChannel = cls.getMethod("getChannel", Context.class);
                if (getChannel != null) {
                    getChannel.setAccessible(true);
                    String humeChannel = (String) getChannel.invoke(null, application);
                    if (!TextUtils.isEmpty(humeChannel)) {
                        adChannel = humeChannel;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing ad channel is sent as an empty string rather than left out of the bundle.
        bundle.putString("ad_channel", !TextUtils.isEmpty(adChannel) ? adChannel : "");
        InitInfoReporter.report(application, bundle);
    }

    /**
     * Shows the built-in splash unless config turns it off. Example: open_splash set to "false"
     * skips it, while "False", "no" or a missing key all leave it on, because only the exact
     * strings "true" and "false" are parsed.
     */
    private void showSplashIfEnabled() {
        boolean openSplash = true;
        try {
            String openSplashValue = SDKConfigHelper.getInstance().getSDKConfigValue("open_splash");
            if (!TextUtils.isEmpty(openSplashValue) && (openSplashValue.equals("true") || openSplashValue.equals("false"))) {
                openSplash = Boolean.parseBoolean(openSplashValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (openSplash) {
            LogUtils.d("展示JY闪屏");
            Application application = JYSDK.getInstance().getApplication();
            if (application != null) {
                // Needs the Application from JYSDK. When that is null, no splash shows and no
                // splash event fires, so the app listener hears nothing.
                SplashAdManager.getInstance().showSplash(application, this.orientation, this.defaultSplashListener);
                return;
            }
            return;
        }
        LogUtils.d("不展示JY闪屏");
        // With the splash off, start and end are fired back to back, so the app listener still
        // gets both, and the splash flags are set for listeners registered late.
        if (this.defaultSplashListener != null) {
            this.defaultSplashListener.onSplashStart();
            this.defaultSplashListener.onSplashEnd();
        }
    }

    /**
     * Each guard returns without calling the listener, so a missing context, activity or pid, or a
     * call within 2000 of the last one, gets no answer. Past the guards, a ready SDK answers
     * immediately. Otherwise the listener waits in pendingInitListener while the app-info request
     * and then initPlugin run.
     */
    private void doInit(final Activity activity, final InitListener listener) {
        final Context applicationBaseContext = JYSDK.getInstance().getApplicationBaseContext();
        if (applicationBaseContext == null) {
            LogUtils.e("请检查application是否继承JYApplication或Manifest是否已添加JYApplication");
            return;
        }
        if (activity == null) {
            LogUtils.e("请检查是否在游戏主界面初始化SDK，并传入当前游戏主界面Activity");
            return;
        }
        String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        if (TextUtils.isEmpty(pid)) {
            LogUtils.e("请检查SDK PID是否配置正确");
            return;
        }
        // Example: with lastInitTime 10000, a call at 11500 gives 1500 < 2000 and is dropped,
        // while one at 12000 proceeds. The first call passes because lastInitTime starts at 0.
        if (TimeUtils.getTimeStamp() - this.lastInitTime < 2000) {
            LogUtils.e("请勿频繁请求SDK初始化接口");
            return;
        }
        // Set before the ready check, so even a call answered immediately starts a new 2000
        // window; rejected calls do not move it.
        this.lastInitTime = TimeUtils.getTimeStamp();
        if (isSdkReady()) {
            if (listener != null) {
                listener.onInitSuccess();
                return;
            }
            return;
        }
        this.pendingInitListener = listener;
        // After a successful request whose plugin step failed, only the plugin is retried and the
        // request is not sent again.
        if (this.initDone) {
            initPlugin(activity);
            return;
        }
        long timeStamp = TimeUtils.getTimeStamp();
        // The sign is the MD5 of pid, a fixed salt and the same timestamp sent as t, which ties
        // the signature to the query's pid and t values.
        String sign = MD5Utils.getMD5Str(pid + "YOUR_SIGN_SALT" + timeStamp);
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("t", String.valueOf(timeStamp));
        map.put("sign", sign);
        BaseHttp.get("https://sdk.provider.example/api/v1/app/info", map, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtils.d("初始化请求成功：" + result);
                // An empty body returns here without calling appInfoInitListener, so a waiting
                // listener gets neither success nor failure.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Map<String, String> keyMap = JsonUtils.getKeyMap(result);
                String codeText = keyMap.get("code");
                String data = keyMap.get("data");
                String msg = keyMap.get("msg");
                // Code stays -1 when the field is missing or not a number. Example: code "0" with
                // empty data fails with code 0, and code "1001" fails with 1001 and the server's
                // msg.
                int code = -1;
                if (!TextUtils.isEmpty(codeText)) {
                    // An exception anywhere in this block, including building and saving appInfo
                    // and the calls after it, falls through to the failure report with whatever
                    // code was parsed.
                    try {
                        code = Integer.parseInt(codeText);
                        if (code == 0 && !TextUtils.isEmpty(data)) {
                            Map<String, String> dataMap = JsonUtils.getKeyMap(data);
                            AbstractUnionProxy.this.appInfo = AppInfo.createAppInfo(dataMap);
                            AbstractUnionProxy.this.saveKefuConfig(applicationBaseContext, AbstractUnionProxy.this.appInfo);
                            LogUtils.d("初始化成功：" + AbstractUnionProxy.this.appInfo.toString());
                            // This must run before initPlugin. It records initDone, and
                            // pluginInitListener checks that flag when the plugin reports success.
                            // A delisted game skips it, so initPlugin fails init before any
                            // agreement or permission step can complete it.
                            if (AbstractUnionProxy.this.appInfoInitListener != null && AbstractUnionProxy.this.appInfo.isGameStatus()) {
                                AbstractUnionProxy.this.appInfoInitListener.onInitSuccess();
                            }
                            AbstractUnionProxy.this.initPlugin(activity);
                            return;
                        }
                    } catch (Exception unused) {
                    }
                }
                // A missing server message is replaced so the failure callback always gets some
                // text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "unknown error";
                }
                LogUtils.e("初始化失败：code：" + code + " | msg：" + msg);
                if (AbstractUnionProxy.this.appInfoInitListener != null) {
                    AbstractUnionProxy.this.appInfoInitListener.onInitFailure(code, msg);
                }
            }

            @Override
            public void requestFailure(int code, String errorMessage) {
                LogUtils.d("初始化请求失败：code：" + code + " | msg：" + errorMessage);
                if (AbstractUnionProxy.this.appInfoInitListener != null) {
                    AbstractUnionProxy.this.appInfoInitListener.onInitFailure(code, errorMessage);
                }
            }

            @Override
            public void requestNoConnect(String url, String body, String headers) {
                LogUtils.d("初始化请求失败：当前无网络连接");
                if (AbstractUnionProxy.this.appInfoInitListener != null) {
                    AbstractUnionProxy.this.appInfoInitListener.onInitFailure(-1, "当前无网络连接");
                }
            }
        });
        // Reported right after the request is issued, whatever its outcome.
        StatisticsReporter.getInstance().reportEvent("sdk_init");
    }

    private void initPlugin(Activity activity) {
        // A missing appInfo, or a game status of false, fails init with the delisted message. With
        // no plugin nothing happens here, and completion comes from appInfoInitListener instead.
        if (this.appInfo != null && this.appInfo.isGameStatus()) {
            if (this.plugin != null) {
                this.plugin.init(activity, this.pluginInitListener);
            }
        } else {
            LogUtils.e("暂无法处理该请求，当前游戏已下架！");
            notifyInitFailure(-1, "暂无法处理该请求，当前游戏已下架！");
        }
    }

    /**
     * Like the other post methods, this opens the dialog on the UI thread of JYSDK's context
     * activity and does nothing when that activity is null.
     */
    private void postShowUserAgreement() {
        final Activity contextActivity = JYSDK.getInstance().getContextActivity();
        if (contextActivity != null) {
            contextActivity.runOnUiThread(() -> showUserAgreement(contextActivity));
        }
    }

    private void showUserAgreement(final Activity activity) {
        // The field is non-null while a dialog is open, so repeated calls during that time are
        // ignored.
        if (this.userAgreementDialog != null) {
            return;
        }
        final String protocolTitle = ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_protocol");
        String privacyTitle = ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_privacy");
        SpannableString spannableString = new SpannableString(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_statement"));
        int protocolLength = protocolTitle.length();
        int privacyLength = privacyTitle.length();
        // Each link's range is found by locating its title inside the statement text, and the
        // first occurrence gets the span.
        int protocolStart = spannableString.toString().indexOf(protocolTitle);
        int privacyStart = spannableString.toString().indexOf(privacyTitle);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String title = ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_protocol");
                AppInfo info = AppInfoHelper.getInstance().getAppInfo();
                // Uses the app info's agreement URL when set; otherwise it uses a default page
                // formatted with the related company.
                AbstractUnionProxy.this.postShowWebView(activity, title, !TextUtils.isEmpty(info.getUserAgreementUrl()) ? info.getUserAgreementUrl() : String.format("https://doc.provider.example/agreement/%s/index.html", info.getRelatedCompany()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_169bd5")));
            }
        }, protocolStart, protocolLength + protocolStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String title = ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_privacy");
                AppInfo info = AppInfoHelper.getInstance().getAppInfo();
                AbstractUnionProxy.this.postShowWebView(activity, title, !TextUtils.isEmpty(info.getPrivacyPolicyUrl()) ? info.getPrivacyPolicyUrl() : String.format("https://doc.provider.example/privacy/%s/index.html", info.getRelatedCompany()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_169bd5")));
            }
        }, privacyStart, privacyLength + privacyStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.userAgreementDialog = UserAgreementDialog.Builder.create(activity).setTitleText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_title")).setContentText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_content")).setStatementText(spannableString).setDisagreeBtnText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_disagree")).setAgreeBtnText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_agree")).setDisagreeBtnClickListener(view -> onDisagreeClicked(view)).setAgreeBtnClickListener(view -> onAgreeClicked(activity, view)).build();
        this.userAgreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AbstractUnionProxy.this.userAgreementDialog = null;
            }
        });
        this.userAgreementDialog.show();
        // Stored in seconds, the unit the shownRecently check compares against.
        SPUtils.getInstance(activity).putLong("jy_sdk_has_show_user_agreement_time", TimeUtils.getTimeStamp() / 1000);
    }

    private void onDisagreeClicked(View view) {
        // Disagreeing either asks to confirm exiting, when app info enables that, or completes
        // init with no agreement and no permission request.
        if (AppInfoHelper.getInstance().getAppInfo().isSelfProtectDisagreeExit()) {
            postShowDisagreeExit();
        } else {
            completeInit();
        }
    }

    private void onAgreeClicked(Activity activity, View view) {
        // Saved before permissions are requested, so later init checks skip the agreement.
        SPUtils.getInstance(activity).putBoolean("jy_sdk_user_agreement", true);
        postRequestPermissions(activity);
    }

    private void postShowDisagreeExit() {
        final Activity contextActivity = JYSDK.getInstance().getContextActivity();
        if (contextActivity != null) {
            contextActivity.runOnUiThread(() -> showDisagreeExit(contextActivity));
        }
    }

    private void showDisagreeExit(final Activity activity) {
        if (this.disagreeExitDialog != null) {
            return;
        }
        // Cancel here quits the app with finish, killProcess and System.exit; confirm returns to
        // the agreement through onContinueClicked.
        this.disagreeExitDialog = new ConfirmDialog.Builder(activity).setTitle(null).setMsg(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_disagree_exit_game_tip")).setMsgLineSpacing(1.2f, 1.2f).setCancelText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_disagree_and_exit_game")).setConfirmText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_back_and_continue")).setCancelCilck(view -> {
            activity.finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }).setConfirmClick(view -> onContinueClicked(view)).build();
        this.disagreeExitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AbstractUnionProxy.this.disagreeExitDialog = null;
            }
        });
        this.disagreeExitDialog.show();
    }

    private void onContinueClicked(View view) {
        // showUserAgreement returns while userAgreementDialog is set, so the agreement reappears
        // only if the earlier dialog has been dismissed.
        postShowUserAgreement();
    }

    private void postShowPermissionGuide() {
        final Activity contextActivity = JYSDK.getInstance().getContextActivity();
        if (contextActivity != null) {
            contextActivity.runOnUiThread(() -> showPermissionGuide(contextActivity));
        }
    }

    /**
     * Shows the guideline dialog one copy at a time. Its button leads to the permission request,
     * and the shown time is saved in seconds.
     */
    private void showPermissionGuide(final Activity activity) {
        if (this.permissionGuideDialog != null) {
            return;
        }
        this.permissionGuideDialog = PermissionGuideLineDialog.Builder.create(activity).setIKnowBtnClickListener(view -> onPermissionGuideKnown(activity, view)).build();
        this.permissionGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AbstractUnionProxy.this.permissionGuideDialog = null;
            }
        });
        this.permissionGuideDialog.show();
        SPUtils.getInstance(activity).putLong("jy_sdk_has_show_permission_guideline_time", TimeUtils.getTimeStamp() / 1000);
    }

    private void onPermissionGuideKnown(Activity activity, View view) {
        postRequestPermissions(activity);
    }

    private void postShowAppSettingDialog() {
        final Activity contextActivity = JYSDK.getInstance().getContextActivity();
        if (contextActivity != null) {
            contextActivity.runOnUiThread(() -> showAppSettingDialog(contextActivity));
        }
    }

    /**
     * Lists the permission groups still missing and offers the system app-details screen; closing
     * the dialog in any way completes init.
     */
    private void showAppSettingDialog(final Activity activity) {
        if (this.appSettingDialog != null) {
            return;
        }
        boolean hasStorage = PermissionCheckUtils.hasPermissions(activity, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        boolean hasPhoneState = PermissionCheckUtils.hasPermissions(activity, "android.permission.READ_PHONE_STATE");
        boolean hasLocation = PermissionCheckUtils.hasPermissions(activity, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        String storageName = hasStorage ? "" : ResourcesUtils.getStringFromResources(activity, "jy_sdk_permission_of_external_storage");
        // Phone state also counts as missing when it is granted but JYSDK returns an empty UUID.
        String phoneStateName = (!hasPhoneState || TextUtils.isEmpty(JYSDK.getInstance().getUUID(activity))) ? ResourcesUtils.getStringFromResources(activity, "jy_sdk_permission_of_read_phone_state") : "";
        String locationName = hasLocation ? "" : ResourcesUtils.getStringFromResources(activity, "jy_sdk_permission_of_access_location");
        List<String> missingNames = new ArrayList<>();
        if (!TextUtils.isEmpty(storageName)) {
            missingNames.add(storageName);
        }
        if (!TextUtils.isEmpty(phoneStateName)) {
            missingNames.add(phoneStateName);
        }
        if (!TextUtils.isEmpty(locationName)) {
            missingNames.add(locationName);
        }
        StringBuilder sb = new StringBuilder();
        // Example: with storage granted and phone state and location missing, the two names are
        // joined by one "、" with no trailing separator.
        for (String name : missingNames) {
            sb.append(name);
            if (missingNames.indexOf(name) != missingNames.size() - 1) {
                sb.append("、");
            }
        }
        String message = String.format(ResourcesUtils.getStringFromResources(activity, "jy_sdk_app_setting_permission_intention"), sb.toString());
        this.appSettingDialog = new ConfirmDialog.Builder(activity).setTitle(ResourcesUtils.getStringFromResources(activity, "jy_sdk_app_setting_permission_tip")).setMsg(message).setMsgGravity(Gravity.START | Gravity.CENTER_VERTICAL).setMsgLineSpacing(1.2f, 1.2f).setCancelText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_app_setting_permission_click_no")).setConfirmText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_app_setting_permission_click_yes")).setCancelCilck(view -> LogUtils.i("权限引导弹窗点击-取消")).setConfirmClick(view -> {
            LogUtils.i("权限引导弹窗点击-设置");
            Intent intent = new Intent();
            // The NEW_TASK flag, the APPLICATION_DETAILS_SETTINGS action and a package URI
            // together open this app's own settings page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }).build();
        this.appSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Init completes on dismiss whether the user chose settings or cancel, so granting
                // in settings is not waited for.
                AbstractUnionProxy.this.completeInit();
                AbstractUnionProxy.this.appSettingDialog = null;
            }
        });
        this.appSettingDialog.show();
        SPUtils.getInstance(activity).putLong("jy_sdk_has_show_app_setting_permission_time", TimeUtils.getTimeStamp() / 1000);
    }

    private void postRequestPermissions(Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(() -> requestPermissions(activity));
        }
    }

    /**
     * Decided by the open_request_permissions config, where a missing or empty value means
     * request. Boolean.parseBoolean does not throw and gives true only for "true" in any letter
     * case, so "TRUE" requests while "yes" or "1" skips.
     */
    private void requestPermissions(final Activity activity) {
        boolean openRequest;
        String openRequestValue = SDKConfigHelper.getInstance().getSDKConfigValue("open_request_permissions");
        if (!TextUtils.isEmpty(openRequestValue)) {
            try {
                openRequest = Boolean.parseBoolean(openRequestValue);
            } catch (Exception e) {
                e.printStackTrace();
                openRequest = true;
            }
        } else {
            openRequest = true;
        }
        if (openRequest) {
            LogUtils.d("权限请求【开启】");
            JYSDK.getInstance().requestPermission(activity, new PermissionListener() {
                @Override
                public void onSuccess() {
                    LogUtils.d("权限获取成功");
                    // Granted or denied, init completes; denied permissions are only logged.
                    AbstractUnionProxy.this.completeInit();
                }

                @Override
                public void onFailure(String[] deniedPermissions) {
                    LogUtils.e("权限获取失败: \n");
                    for (String str : deniedPermissions) {
                        LogUtils.e("---" + str);
                    }
                    AbstractUnionProxy.this.completeInit();
                }
            });
        } else {
            LogUtils.i("权限请求【关闭】");
            completeInit();
        }
    }

    private void postShowWebView(Activity activity, final String title, final String url) {
        if (activity != null) {
            activity.runOnUiThread(() -> showWebView(title, url, activity));
        }
    }

    private void showWebView(String title, String url, final Activity activity) {
        // No second web view opens while one is showing, and an empty title or URL opens nothing.
        if (this.webViewDialog != null || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
        }
        this.webViewDialog = WebViewDialog.Builder.create(activity).setTitle(title).setUrl(url).build();
        this.webViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AbstractUnionProxy.this.webViewDialog = null;
            }
        });
        this.webViewDialog.show();
    }

    /**
     * Runs for every created activity, but only the launcher activity, matched by class name
     * against the package's launch intent, triggers the splash. A later activity does not re-show
     * it, while re-creating the launcher activity does.
     */
    private void handleLaunchActivity(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onCreate();
        if (activity != null) {
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager != null) {
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(activity.getPackageName());
                if (launchIntentForPackage != null) {
                    ComponentName component = launchIntentForPackage.getComponent();
                    if (component != null) {
                        String className = component.getClassName();
                        String name = activity.getClass().getName();
                        if (name != null && name.equals(className)) {
                            // Orientation is read before showAppSplash so the built-in splash can
                            // use it.
                            this.orientation = activity.getResources().getConfiguration().orientation;
                            showAppSplash(activity, this.orientation, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Start, resume, pause and stop only forward to RXActivityLifecycleProvider.
     */
    private void notifyLifecycleStart(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onStart();
    }

    private void notifyLifecycleResume(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onResume();
    }

    private void notifyLifecyclePause(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onPause();
    }

    private void notifyLifecycleStop(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onStop();
    }

    private void handleActivityDestroyed(Activity activity) {
        if (activity != null) {
            String name = activity.getClass().getName();
            Activity contextActivity = JYSDK.getInstance().getContextActivity();
            // The match is by class name against JYSDK's context activity. When an activity of
            // that class is destroyed, other than to be re-created for a configuration change,
            // the lifecycle providers and notifications are cleared and then the process is killed.
            if (contextActivity == null || !name.equals(contextActivity.getClass().getName()) || activity.isChangingConfigurations()) {
                return;
            }
            // Providers and notifications are cleared before killProcess, because nothing after
            // the kill runs.
            RXActivityLifecycleProvider.getInstance().onDestroy();
            RXFragmentLifecycleProvider.getInstance().onDestroy();
            NotificationUtils.cancelAllNotification(activity);
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Marks both steps done so isSdkReady becomes true and later init calls answer immediately.
     * The waiting listener hears success once and is then cleared, while the upgrade check runs on
     * every call, including repeats from other dialog paths.
     */
    private void completeInit() {
        this.initDone = true;
        this.pluginInitDone = true;
        if (this.pendingInitListener != null) {
            this.pendingInitListener.onInitSuccess();
            this.pendingInitListener = null;
        }
        checkAppUpgrade(JYSDK.getInstance().getContextActivity());
    }

    /**
     * Answers the waiting listener with the failure once and clears it; the init flags are not
     * changed here.
     */
    private void notifyInitFailure(int errorCode, String msg) {
        if (this.pendingInitListener != null) {
            this.pendingInitListener.onInitFailure(errorCode, msg);
            this.pendingInitListener = null;
        }
    }

    private void checkAppUpgrade(Activity activity) {
        AppUpgradeChecker.getInstance().checkAppUpgrade(activity, null);
    }

    /**
     * Returns the stored kefu_qq value, or the empty string when the path is empty, the file is
     * absent or empty, its map is empty, or reading fails. The file is read in 2048-byte chunks
     * appended to a builder before parsing.
     */
    public String readKefuQq(Context context) {
        String path = StoragePathHelper.getInstance().getStoragePath(context);
        String kefuQq = "";
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path, kefuConfigFileName);
            if (file.exists()) {
                FileInputStream stream = null;
                try {
                    StringBuilder builder = new StringBuilder();
                    byte[] buffer = new byte[2048];
                    stream = new FileInputStream(file);
                    while (true) {
                        int read = stream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        builder.append(new String(buffer, 0, read, "UTF-8"));
                    }
                    if (builder.length() > 0) {
                        Map<String, String> keyMap = JsonUtils.getKeyMap(builder.toString());
                        if (keyMap != null && !keyMap.isEmpty()) {
                            kefuQq = keyMap.get("kefu_qq");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally, so the stream is released on both success and failure.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return kefuQq;
    }

    /**
     * Overwrites the file with a one-key JSON object, since FileOutputStream without append
     * truncates old content. It is skipped when appInfo or the storage path is missing, and errors
     * are only logged.
     */
    private void saveKefuConfig(Context context, AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        String path = StoragePathHelper.getInstance().getStoragePath(context);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path, kefuConfigFileName);
        FileOutputStream fileOutputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            JSONObject jSONObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null value here writes an
            // empty object.
            jSONObject.put("kefu_qq", appInfo.getKefuQQ());
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(jSONObject.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
