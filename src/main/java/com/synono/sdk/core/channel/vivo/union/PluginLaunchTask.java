/*
 * Runnable that launches a plugin request from an activity, or only stores the request when the
 * manager is not running. When the manager is running, the task checks the activity and the
 * request and registers the callback under the request key. It then chooses a launch type and
 * parameter set from the request and from the version code of PluginServiceImpl.PLUGIN_PACKAGE,
 * records the request, starts the launch through ActivityLauncher and reports it. When the manager
 * is not running, the task stores status 1, the activity, the request and the callback on the
 * manager instead.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

public class PluginLaunchTask implements Runnable {
    public final PluginManager manager;
    public final LaunchParams request;
    public final Activity activity;
    public final PayResultListener callback;

    public PluginLaunchTask(PluginManager pluginManager, LaunchParams request, Activity activity, PayResultListener callback) {
        this.manager = pluginManager;
        this.request = request;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PluginManager.isRunning(manager)) {
            PluginManager.setStatus(manager, -1);
            // In debug mode, a long toast shows a fixed message decoded through UrlConstants.
            if (PluginManager.isDebug(manager)) {
                Toast.makeText(PluginManager.getContext(manager), UrlConstants.decodeUrl("vivosdk+debug%e5%bc%80%e5%85%b3%e5%b7%b2%e6%89%93%e5%bc%80%ef%bc%8c%e8%af%b7%e5%9c%a8release%e7%89%88%e6%9c%ac%e5%85%b3%e9%97%ad%ef%bc%88initSdk%e6%96%b9%e6%b3%95%e4%b8%ad%e7%9a%84debug%e5%8f%82%e6%95%b0%e8%ae%be%e7%bd%ae%e4%b8%bafalse%ef%bc%89"),
                        Toast.LENGTH_LONG).show();
            }
            // Requests that need authorization stop here if the checker rejects the activity, and
            // no callback is registered.
            if (request.needsAuth() && !PluginManager.getChecker(manager).checkActivity(activity)) {
                return;
            }
            // A rejected launch returns without marking the manager started or storing the
            // callback.
            if (PluginManager.getChecker(manager).checkLaunch(activity, request, callback, PluginManager.getStatus(manager))) {
                PluginManager.markStarted(manager);
                // The callback is stored before the launch, keyed by the request key, so that a
                // result can later be matched to it.
                PluginManager.getPending(manager).put(request.getKey(), callback);
                LaunchIntent launchIntent = null;
                int versionCode = PackageUtils.getVersionCode(PluginManager.getContext(manager), PluginServiceImpl.PLUGIN_PACKAGE);
                // Launch types: special requests use 45; requests that name neither a package nor
                // an activity use 27 below version 1500 and 39 otherwise; all other requests use
                // 3.
                if (request.isSpecial()) {
                    launchIntent = new LaunchIntent(activity, 45, PluginManager.buildParams(manager, request));
                } else if (TextUtils.isEmpty(request.getPackageName()) && TextUtils.isEmpty(request.getActivityName())) {
                    // Version codes below 1500 take the older paths, which also set the mode on a
                    // PluginServiceImpl service.
                    if (versionCode < 1500) {
                        request.prepare();
                        PluginService service = PluginManager.getService(manager).get();
                        if (service instanceof PluginServiceImpl) {
                            ((PluginServiceImpl) service).setMode(0);
                        }
                        launchIntent = new LaunchIntent(activity, 27, request.getParams());
                    } else {
                        launchIntent = new LaunchIntent(activity, 39, request.getParams());
                    }
                } else {
                    if (versionCode < 1500) {
                        // A status of -1 is replaced by 1 before it is passed as the service mode.
                        int status = PluginManager.getStatus(manager) != -1 ? PluginManager.getStatus(manager) : 1;
                        PluginService service = PluginManager.getService(manager).get();
                        if (service instanceof PluginServiceImpl) {
                            ((PluginServiceImpl) service).setMode(status);
                        }
                    }
                    Map params = PluginManager.buildParams(manager, request);
                    launchIntent = new LaunchIntent(activity, 3, params);
                }
                PluginManager.setRequest(manager, request);
                ActivityLauncher.getInstance().launch(activity.getPackageName(), launchIntent);
                ReportHelper.report(activity, request);
                return;
            }
            return;
        }
        // Nothing is launched on this path; the status, activity, request and callback are only
        // stored on the manager.
        PluginManager.setStatus(manager, 1);
        PluginManager.setActivity(manager, activity);
        PluginManager.storeRequest(manager, request);
        PluginManager.setCallback(manager, callback);
        PluginManager.storeActivity(manager, activity);
    }
}
