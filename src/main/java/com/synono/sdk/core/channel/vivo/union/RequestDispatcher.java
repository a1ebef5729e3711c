/*
 * Fetches the bound UnionService through PluginManager on every call and sends commands or checks
 * to it, dropping a command or answering false when nothing is bound. launch builds an intent for
 * the companion package carrying the page type, the caller's package and each param as a string,
 * then starts it from the given activity. getInstance returns the ActivityLauncher instance. Until
 * init runs, checkCommand sends a null package name.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

/**
 * Sends commands to the companion app's service, opens its pages and hands its task results to the
 * plugin manager. ActivityLauncher is the same dispatcher.
 */
public class RequestDispatcher {
    public Context context;

    public static RequestDispatcher getInstance() {
        return ActivityLauncher.getInstance();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Fetched fresh each time, so a reconnect or disconnect is seen and no stale proxy is kept.
     */
    private UnionService service() {
        PluginService plugin = PluginManager.getInstance().getService();
        return plugin instanceof PluginServiceImpl ? ((PluginServiceImpl) plugin).getService() : null;
    }

    /** Sends the command for the package; dropped while the service is not bound. */
    public void sendCommand(String packageName, BaseParam command) {
        UnionService service = service();
        if (service == null) {
            Logger.warn("RequestDispatcher", "service not bound, command " + command.getCommand() + " dropped");
            return;
        }
        try {
            // The last argument is always 0 here, whereas initSdkToApk sends the plugin version
            // code.
            service.sendCommand(command.getCommand(), command.getCommandData(), packageName, 0);
        } catch (RemoteException e) {
            Logger.error("RequestDispatcher", "sendCommand " + command.getCommand(), e);
        }
    }

    public boolean checkCommand(String name) {
        UnionService service = service();
        try {
            // Sends null for the package when init has not run, and always sends null for the
            // mode.
            return service != null && service.checkCommand(name, context == null ? null : context.getPackageName(), null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Opens the companion app's page of the given type for the calling package. */
    public void launch(String packageName, LaunchIntent launchIntent) {
        // Nothing is launched without an activity, because the page is started from it.
        if (launchIntent == null || launchIntent.activity == null) {
            return;
        }
        Intent intent = new Intent().setPackage(PluginServiceImpl.PLUGIN_PACKAGE);
        intent.putExtra("type", launchIntent.type);
        intent.putExtra("pkgName", packageName);
        if (launchIntent.params != null) {
            for (Object key : launchIntent.params.keySet()) {
                // Keys and values are turned into strings, so a value 5 arrives as "5" and a null
                // value as "null".
                intent.putExtra(String.valueOf(key), String.valueOf(launchIntent.params.get(key)));
            }
        }
        Activity activity = launchIntent.activity;
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("RequestDispatcher", "companion page " + launchIntent.type + " not found");
        }
    }

    public void notifyResult(int type, String action, boolean success) {
        // Reports through the login callback: the type becomes the code string (type 2 gives "2")
        // and action becomes the message.
        PluginManager.getInstance().onLoginResult(success, String.valueOf(type), action);
    }
}
