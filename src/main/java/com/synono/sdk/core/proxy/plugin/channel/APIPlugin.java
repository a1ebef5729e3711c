/*
 * Connects the base plugin's API hooks to the RealNameManager channel SDK. The application create
 * hook starts that SDK with an app id read from channel config, and the back-press hook routes to
 * its exit dialog. Init and the splash hook answer their listeners at once, with success and with
 * start then end. Most lifecycle hooks are left empty. A back press is moved onto the UI thread
 * before the exit dialog is built, and confirming that dialog ends the activity and the process.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.synono.sdk.channel.library.helper.PlatformLogHelper;
import com.synono.sdk.core.channel.vivo.union.ExitListener;
import com.synono.sdk.core.channel.vivo.union.RealNameManager;
import com.synono.sdk.core.proxy.plugin.base.APIBasePlugin;
import com.synono.sdk.openapi.base.open.helper.SDKChannelConfigHelper;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BackPressedListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;

public class APIPlugin extends APIBasePlugin {

    // vivo配置参数
    public final String VIVO_APPID = "vivo_appId";//vivoAppId

    @Override
    public void attachBaseContext(Application application) {
        // Only sets the log tag; the channel SDK is not started here but in applicationOnCreate.
        PlatformLogHelper.setLogTag("VIVO SDK");
    }

    @Override
    public String getChannel(Context context) {
        // Returns null for every context, so callers get no channel name from this plugin.
        return null;
    }

    /**
     * Reads the value stored under the vivo_appId config key and passes it with false to
     * RealNameManager.init; whatever the config helper returns for a missing key is passed on
     * unchanged.
     */
    @Override
    public void applicationOnCreate(Application application) {
        // 初始化vivo SDK
        RealNameManager.init(application, SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue(VIVO_APPID), false);
    }

    /**
     * Reports success at once with no SDK call, since RealNameManager was already started in
     * applicationOnCreate; a null listener is skipped.
     */
    @Override
    public void init(Activity activity, InitListener initListener) {
        // 回调初始化成功
        if (initListener != null) initListener.onInitSuccess();
    }

    @Override
    public void onStart(Activity activity) {
        // 触发包装Activity生命周期回调-onStart
    }

    @Override
    public void onResume(Activity activity) {
        // 触发包装Activity生命周期回调-onResume
    }

    @Override
    public void onPause(Activity activity) {
        // 触发包装Activity生命周期回调-onPause
    }

    @Override
    public void onRestart(Activity activity) {
        // 触发包装Activity生命周期回调-onRestart
    }

    @Override
    public void onStop(Activity activity) {
        // 触发包装Activity生命周期回调-onStop
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // 触发包装Activity生命周期回调-onSaveInstanceState
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // 触发包装Activity生命周期回调-onNewIntent
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // 触发包装Activity生命周期回调-onConfigurationChanged
    }

    @Override
    public void onDestroy(Activity activity) {
        // 触发包装Activity生命周期回调-onDestroy
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // 触发包装Activity生命周期回调-onActivityResult
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // 触发包装Activity生命周期回调-onCreate
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        // 触发包装Activity生命周期回调-onRestoreInstanceState
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // 触发包装Activity生命周期回调-onWindowFocusChanged
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // 触发包装Activity生命周期回调-onRequestPermissionsResult
    }

    @Override
    public void onBackPressed(final Activity activity, final BackPressedListener backPressedListener) {
        // 触发后退按键
        if (activity != null) {
            // runOnUiThread runs the lambda at once when already on the UI thread and posts it
            // otherwise, so the exit dialog is always built on the activity's UI thread.
            activity.runOnUiThread(() -> showExitConfirm(backPressedListener, activity));
        } else {
            // With no activity there is no dialog to show, so the listener is told false right
            // away.
            if (backPressedListener != null) backPressedListener.handleBackPressed(false);
        }
    }

    /**
     * Left empty: the listener passed here is neither stored nor called.
     */
    @Override
    public void onAppSplashListener(AppSplashListener appSplashListener) {
    }

    @Override
    public void applicationOnConfigurationChanged(final Application application, final Configuration newConfig) {
        // 触发包装Application生命周期回调-applicationOnConfigurationChanged
    }

    @Override
    public void applicationOnTerminate(final Application application) {
        // 触发包装Application生命周期回调-applicationOnTerminate
    }

    @Override
    public void applicationOnLowMemory(final Application application) {
        // 触发包装Application生命周期回调-applicationOnLowMemory
    }

    @Override
    public void applicationOnTrimMemory(final Application application, int level) {
        // 触发包装Application生命周期回调-applicationOnTrimMemory
    }

    /**
     * Calls start and then end back to back without showing any splash; the activity and id are
     * unused, and a null listener means nothing happens.
     */
    @Override
    public void showAppSplash(Activity activity, int id, AppSplashListener appSplashListener) {
        // 直接回调闪屏开始及闪屏结束
        if (appSplashListener != null) {
            appSplashListener.onSplashStart();
            appSplashListener.onSplashEnd();
        }
    }

    /**
     * Empty: submitted events are dropped and the listener is never called.
     */
    @Override
    public void submitEvent(String submitType, Object submitData, SubmitEventListener eventListener) {
    }

    /**
     * 显示退出提示框
     *
     * @param backPressedListener 退出提示框监听
     * @param context             提示框环境容器
     */
    private void showExitConfirm(BackPressedListener backPressedListener, final Activity context) {
        // The listener is told true before the dialog appears, so it gets true even if the player
        // later cancels.
        if (backPressedListener != null) backPressedListener.handleBackPressed(true);
        // RealNameManager.exit gets the activity and an ExitListener; only the confirm branch ends
        // the game.
        RealNameManager.exit(context, new ExitListener() {
            @Override
            public void onExitConfirm() {
                PlatformLogHelper.e("退出游戏");
                // Finishing the activity comes first, then the process is killed by its own pid
                // and System.exit(0) follows.
                context.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onExitCancel() {
                // Cancel only logs: the game keeps running and the back-press listener, already
                // told true, gets no further call.
                PlatformLogHelper.d("取消退出游戏");
            }
        });
    }

}
