/*
 * A lazily created singleton that installs a process-wide uncaught exception handler. When any
 * thread throws without catching, the handler logs the trace, starts AppCrashActivity in a new
 * task and kills its own process.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.ui.activity.AppCrashActivity;

/**
 * Sets up the SDK's app-wide components in the main process: the crash handler that replaces a
 * crashed game with the crash screen (AppCrashActivity).
 */
public class ComponentInitializer {
    private static volatile ComponentInitializer instance;

    public static ComponentInitializer getInstance() {
        if (instance == null) {
            synchronized (ComponentInitializer.class) {
                if (instance == null) {
                    instance = new ComponentInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Setting the default handler replaces any handler that was already set, and that earlier
     * handler is not called afterwards.
     */
    public void init(Application application) {
        // The handler holds the application context, so it keeps no Activity alive.
        final Context context = application.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> showCrashScreen(context, thread, throwable));
    }

    /**
     * The crash screen opens in a fresh task and the crashed process ends; the screen reads what it
     * shows from the saved app info, so it needs nothing from the process that crashed.
     */
    private void showCrashScreen(Context context, Thread thread, Throwable throwable) {
        LogUtils.e("程序崩溃（" + thread.getName() + "）：" + Log.getStackTraceString(throwable));
        Intent intent = new Intent(context, AppCrashActivity.class);
        // NEW_TASK is needed to start from a non-Activity context, and CLEAR_TASK removes the
        // activities left in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The process is killed right after the start request has been handed to the system, so
        // the crashed code never runs on.
        Process.killProcess(Process.myPid());
    }
}
