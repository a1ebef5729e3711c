/*
 * Contract for the core implementation. It receives forwarded Application callbacks and Activity
 * callbacks, one method per system callback with the Activity as the first argument, plus SDK
 * init, the app splash, channel lookup and event submission. Results come back through listeners,
 * except for getChannel, which returns its value directly.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BackPressedListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;

/**
 * 创建描述: 基础接口(Application/Activity生命周期、初始化、闪屏、渠道、事件)
 */
public interface APIBaseProxy {

    /**
     * Receives the Application at attachBaseContext time, which the platform calls before the
     * Application's onCreate.
     */
    void attachBaseContext(Application application);

    void applicationOnCreate(Application application);

    void applicationOnTerminate(Application application);

    void applicationOnConfigurationChanged(Application application, Configuration newConfig);

    void applicationOnLowMemory(Application application);

    /**
     * level is the value the platform passes to onTrimMemory.
     */
    void applicationOnTrimMemory(Application application, int level);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * The outcome of the back press is reported through the BackPressedListener, not returned.
     */
    void onBackPressed(Activity activity, BackPressedListener listener);

    /**
     * Registers a standing listener, while showAppSplash takes its own listener per call.
     */
    void onAppSplashListener(AppSplashListener listener);

    /**
     * @param orientation 屏幕方向
     */
    void showAppSplash(Activity activity, int orientation, AppSplashListener listener);

    /**
     * Needs an Activity and reports its outcome through the InitListener.
     */
    void init(Activity activity, InitListener initListener);

    String getChannel(Context context);

    void submitEvent(String eventName, Object eventParam, SubmitEventListener eventListener);
}
