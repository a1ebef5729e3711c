/*
 * Binds the companion package's service. Once connected, it wraps the binder in a UnionService
 * proxy and posts the init retry task on the main thread. The bind outcome goes to the Callback:
 * -1 when bindService fails, throws or yields a null binder, and 0 on connection. The static
 * helpers give the retry task the proxy, version, retry count and handler; initSdkToApk sends the
 * init command and retryInit queues another attempt.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Binds the companion app's service, initialises the SDK in it (retried up to three times) and
 * answers the checks the manager asks of it.
 */
public class PluginServiceImpl extends PluginService implements ServiceConnection {
    public static final String PLUGIN_PACKAGE = "com.vivo.sdkplugin";

    public final Context context;
    public final String appId;
    public final int type;
    public final int apkVersion;
    public final PluginService.Callback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public UnionService service;
    public int mode;
    public int retryCount;

    public PluginServiceImpl(Context context, String appId, int type, int apkVersion, PluginService.Callback callback) {
        // Keeps only the application context, so a long-lived binding does not hold an activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.type = type;
        this.apkVersion = apkVersion;
        this.callback = callback;
    }

    public void connect() {
        boolean bound = false;
        try {
            // The intent names just the package; BIND_AUTO_CREATE starts the service if it is not
            // running.
            bound = context.bindService(new Intent().setPackage(PLUGIN_PACKAGE), this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.error("SdkToApkInvoker", "bind failed", e);
        }
        // A false return and a thrown exception both report -1. A true return waits for
        // onServiceConnected to report the result.
        if (!bound && callback != null) {
            callback.onAuthResult(-1);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A null binder leaves service null, so no init task is posted and the callback hears -1.
        service = binder == null ? null : new UnionService.Proxy(binder);
        if (service != null) {
            handler.post(new ApkInitRetryTask(this));
        }
        if (callback != null) {
            callback.onAuthResult(service != null ? 0 : -1);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the proxy is cleared and the callback is not told, so PluginManager.running keeps
        // its value.
        service = null;
    }

    public UnionService getService() {
        return service;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean hasRealName() {
        return check("realName");
    }

    public boolean isSessionInvalid() {
        return check("sessionInvalid");
    }

    private boolean check(String name) {
        try {
            // mode is sent as its decimal string, so mode 2 sends "2". An unbound service and a
            // RemoteException both read as false.
            return service != null && service.checkCommand(name, context.getPackageName(), String.valueOf(mode));
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Sends initSdk with the app id, this package and the plugin version code. False means not
     * bound or the remote call failed, and the caller decides whether to retry.
     */
    public static boolean initSdkToApk(PluginServiceImpl impl) {
        try {
            if (impl.service == null) {
                return false;
            }
            impl.service.sendCommand("initSdk", impl.appId, impl.context.getPackageName(), impl.apkVersion);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    public static int getApkVersion(PluginServiceImpl impl) {
        return impl.apkVersion;
    }

    public static int getRetryCount(PluginServiceImpl impl) {
        return impl.retryCount;
    }

    /**
     * Each call raises retryCount by one and then posts a new task one second later. This method
     * itself does not check any limit.
     */
    public static void retryInit(PluginServiceImpl impl) {
        impl.retryCount++;
        impl.handler.postDelayed(new ApkInitRetryTask(impl), 1000L);
    }

    public static Handler getHandler(PluginServiceImpl impl) {
        return impl.handler;
    }
}
