/*
 * The facade the game calls for lifecycle, login, pay, ads and analytics events. Almost every
 * method passes its arguments unchanged to the UnionSdkManager singleton, which is fetched anew on
 * each call. Two flows live here instead: requestPermission stores a listener and asks the system
 * for missing permissions, and onRequestPermissionsResult answers that listener once, so the game
 * must forward that callback from its Activity. restartApp relaunches the app and kills the
 * process, and each BI method stores the game info before reporting its event.
 */
package com.synono.sdk.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.permission.PermissionCheckUtils;
import com.synono.sdk.openapi.union.UnionSdkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK facade that the game calls: each member hands on to {@link UnionSdkManager}.
 */
public class JYSDK {
    /**
     * Request code that ties a system permission result to requestPermission; results with any
     * other code never touch the pending listener.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x4a59;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile JYSDK instance;
    /**
     * At most one listener is pending: it is set when a request is sent and cleared when the
     * result arrives. A second requestPermission before then replaces the first listener, which is
     * never called.
     */
    private PermissionListener permissionListener;

    private static UnionSdkManager manager() {
        return UnionSdkManager.getInstance();
    }

    /**
     * Creates the one instance lazily. The outer null check skips the lock once the instance
     * exists; the inner check stops two threads that both saw null from each creating one.
     */
    public static JYSDK getInstance() {
        if (instance == null) {
            synchronized (JYSDK.class) {
                if (instance == null) {
                    instance = new JYSDK();
                }
            }
        }
        return instance;
    }

    //region Application

    public void attachBaseContext(Application application) {
        manager().attachBaseContext(application);
    }

    public void applicationOnCreate(Application application) {
        manager().applicationOnCreate(application);
    }

    public void applicationOnTerminate(Application application) {
        manager().applicationOnTerminate(application);
    }

    public void applicationOnConfigurationChanged(Application application, Configuration newConfig) {
        manager().applicationOnConfigurationChanged(application, newConfig);
    }

    public void applicationOnLowMemory(Application application) {
        manager().applicationOnLowMemory(application);
    }

    public void applicationOnTrimMemory(Application application, int level) {
        manager().applicationOnTrimMemory(application, level);
    }

    public Application getApplication() {
        return manager().getApp();
    }

    public Context getApplicationBaseContext() {
        return manager().getContext();
    }

    public Activity getContextActivity() {
        return manager().getCurrentActivity();
    }

    public String getUUID(Context context) {
        return manager().getDeviceIdentifier(context);
    }

    //endregion

    //region Activity

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        manager().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        manager().onStart(activity);
    }

    public void onResume(Activity activity) {
        manager().onResume(activity);
    }

    public void onPause(Activity activity) {
        manager().onPause(activity);
    }

    public void onRestart(Activity activity) {
        manager().onRestart(activity);
    }

    public void onStop(Activity activity) {
        manager().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        manager().onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        manager().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        manager().onNewIntent(activity, intent);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        manager().onSaveInstanceState(activity, outState);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        manager().onRestoreInstanceState(activity, savedInstanceState);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        manager().onConfigurationChanged(activity, newConfig);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        manager().onWindowFocusChanged(activity, hasFocus);
    }

    /** Also answers a pending {@link #requestPermission} when the result is for its request. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The manager sees every permission result, whatever its request code, before the local
        // check below.
        manager().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        PermissionListener listener = permissionListener;
        if (requestCode != PERMISSION_REQUEST_CODE || listener == null) {
            return;
        }
        // Cleared before the callback, so each request's listener is answered only once.
        permissionListener = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant entry counts as denied. For example, two
            // permissions with grantResults {GRANTED} report the second as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty permissions array leaves denied empty, so the listener is told success.
        if (denied.isEmpty()) {
            listener.onSuccess();
        } else {
            listener.onFailure(denied.toArray(new String[0]));
        }
    }

    //endregion

    //region SDK

    public void initSDKGlobalListener(SDKGlobalListener listener) {
        manager().setGlobalListener(listener);
    }

    public void init(Activity activity) {
        manager().initSdk(activity);
    }

    public boolean isSDKInited() {
        return manager().isSdkReady();
    }

    public void openApiCheck(Activity activity) {
        // Refreshes the manager's float view for this activity; no check is made here.
        manager().refreshFloatView(activity);
    }

    public void setDebug(boolean debug) {
        manager().applyDebugMode(debug);
    }

    public void openBIDev(boolean enable) {
        // Maps onto the manager's log switch.
        manager().applyLogEnabled(enable);
    }

    public String getChannel(Context context) {
        return manager().getChannel(context);
    }

    /** Asks for the proxy's required permissions not yet granted; all granted already answers success at once. */
    public void requestPermission(Activity activity, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        // Only permissions not yet held are asked for. For example, three required permissions
        // with one already granted lead to a request for the other two.
        for (String permission : manager().globalListenerProxy.requiredPermissions) {
            if (!PermissionCheckUtils.hasPermissions(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onSuccess();
            return;
        }
        // Stored before the request goes out so that the later onRequestPermissionsResult call can
        // find it.
        permissionListener = listener;
        // Activity.requestPermissions needs API level 23 or higher, and the answer comes back
        // through the Activity's onRequestPermissionsResult.
        activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    /** Starts the app's launcher activity in a new task and ends this process. */
    public void restartApp(Activity activity) {
        // Null when the package has no launcher activity; nothing is then started, but the
        // activity still finishes and the process still ends.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK together with CLEAR_TASK starts the launcher activity in a fresh task and
            // discards the activities in the current one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        // Killing the process last drops all in-memory SDK state, so the relaunched activity comes
        // up in a new process with a new Application.
        Process.killProcess(Process.myPid());
    }

    public void appUpgrade(Activity activity, UpgradeInfo upgradeInfo) {
        manager().showUpgradeDialog(activity, upgradeInfo);
    }

    //endregion

    //region Account and pay

    public boolean isLogined() {
        return manager().isLoggedIn();
    }

    public void login(Activity activity) {
        manager().startLogin(activity);
    }

    public void logout(Activity activity) {
        manager().startLogout(activity);
    }

    public void pay(Activity activity, PayOrderData payOrderData) {
        manager().startPay(activity, payOrderData);
    }

    //endregion

    //region Ads

    public void preLoadRewardVideo(Activity activity, String adKey, PreLoadADListener listener) {
        manager().preLoadRewardVideo(activity, adKey, listener);
    }

    public void showRewardVideo(Activity activity, String adKey, RewardVideoListener listener) {
        manager().showRewardVideo(activity, adKey, listener);
    }

    //endregion

    //region BI

    public void sendLoadingLog(String event) {
        // Only these two exact event names trigger anything; any other string, or null, is
        // ignored.
        if ("bi_loading_start".equals(event)) {
            manager().loadingStart();
        } else if ("bi_loading_end".equals(event)) {
            manager().loadingEnd();
        }
    }

    public void sendGameLoginLog(JYGameInfo gameInfo) {
        // Stores the given game info on the manager before reporting the event; the three BI
        // methods below follow the same order.
        manager().setGameInfo(gameInfo);
        manager().loginFinish(gameInfo);
    }

    public void sendCreateRoleLog(JYGameInfo gameInfo) {
        manager().setGameInfo(gameInfo);
        manager().createRole(gameInfo);
    }

    public void sendEnterGameLog(JYGameInfo gameInfo) {
        manager().setGameInfo(gameInfo);
        manager().enterGame(gameInfo);
    }

    public void sendLevelLog(JYGameInfo gameInfo) {
        manager().setGameInfo(gameInfo);
        manager().roleLevel(gameInfo);
    }

    //endregion
}
