/*
 * A process-wide singleton holding the companion-app session: the bound PluginService in an atomic
 * reference, the run flags, the current launch request and activity, and the listeners waiting for
 * pay, login and auth results. init creates a PluginServiceImpl, stores it and connects; the bind
 * callback sets running. Results from the companion app are routed to the matching listener; the
 * pay and auth listeners are cleared before they are called. The static accessors let the launch
 * and check tasks read and write this state directly.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The companion-app engine of the APK path: the bound service, the launch and auth state, and the
 * results the app sends back (pay, login, auth, orders), each handed to the listener waiting for it.
 */
public class PluginManager {
    /**
     * Created lazily in getInstance while holding the class lock.
     */
    public static PluginManager instance;

    public Context context;
    public boolean debug;
    public boolean running;
    public boolean started;
    /**
     * Stays -1 until a task sets it through setStatus(PluginManager, int).
     */
    public int status = -1;
    public int authStatus;
    /**
     * -1 means no real-name result; releaseAuthResources puts it back to -1.
     */
    public int realNameStatus = -1;
    /**
     * Atomic so that stop can take and clear the client in one step while other threads read it
     * through getService or isConnected.
     */
    public final AtomicReference<PluginService> service = new AtomicReference<>();
    /**
     * Listeners keyed by LaunchParams.getKey. deliverPay removes only the entry for the current
     * request. This is a plain HashMap with no locking of its own.
     */
    public final Map<String, PayResultListener> pending = new HashMap<>();
    public LaunchParams request;
    public LaunchParams storedRequest;
    public Activity activity;
    public Activity storedActivity;
    public PayResultListener payCallback;
    public ResultCallback resultCallback;
    public IntCallback authRequest;
    public CountdownTimer timer;
    public ReOrderHelper orderHelper;
    public int assistX;
    public int assistY;
    public boolean secretary;
    public int secretaryStatus;
    public int unreadCount;
    public String checkedAppId;

    /**
     * Synchronized so that two threads calling at once never create two managers.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    // --- engine ---

    /** Binds the companion service for the game that initSdk recorded. */
    public void init() {
        // The context and debug flag are taken from AppInfoUtil only once; later calls keep the
        // first values.
        if (context == null) {
            context = AppInfoUtil.context;
            debug = AppInfoUtil.isDebugBuild();
        }
        // There is nothing to bind without a context, so init does nothing until AppInfoUtil holds
        // one.
        if (context == null) {
            return;
        }
        // The callback maps the bind outcome to running: 0 (connected with a live binder) sets it
        // to true, and -1 (bind failed or null binder) sets it to false.
        PluginServiceImpl client = new PluginServiceImpl(context, RequestManager.getInstance().getAppId(), 0,
                AppInfoUtil.getVersionCode(context, PluginServiceImpl.PLUGIN_PACKAGE), code -> running = code == 0);
        // Stored before connect, so getService and isConnected already see this client if the
        // connection callback arrives right away.
        service.set(client);
        client.connect();
    }

    public PluginService getService() {
        return service.get();
    }

    public void stop() {
        // getAndSet clears the reference, so a second stop finds null and does not unbind again.
        PluginService client = service.getAndSet(null);
        if (client instanceof PluginServiceImpl) {
            // unbindService throws for a connection that is not bound. The exception is only
            // logged, and running is still cleared.
            try {
                context.unbindService((PluginServiceImpl) client);
            } catch (Exception e) {
                Logger.warn("PluginManager", "unbind: " + e);
            }
        }
        running = false;
    }

    public void onConfigurationChanged(Configuration configuration) {
        Logger.debug("PluginManager", "configuration changed: " + configuration);
    }

    /**
     * Both capability checks compare the installed companion app's version code with 1500.
     */
    public boolean supportsAuthentic() {
        return AppInfoUtil.getVersionCode(context, PluginServiceImpl.PLUGIN_PACKAGE) >= 1500;
    }

    public boolean supportsLightAnim() {
        return AppInfoUtil.getVersionCode(context, PluginServiceImpl.PLUGIN_PACKAGE) >= 1500;
    }

    public boolean checkActivity(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /** A launch needs a live activity and an order; otherwise the listener hears -100 at once. */
    public boolean checkLaunch(Activity activity, LaunchParams request, PayResultListener listener, int status) {
        if (checkActivity(activity) && request != null) {
            return true;
        }
        if (listener != null) {
            listener.onVivoPayResult(-100, null);
        }
        return false;
    }

    /**
     * A non-null request counts as a successful login, with its open id as the code. A null
     * request reports failure with no code.
     */
    public void dispatch(LaunchRequest request) {
        onLoginResult(request != null, request == null ? null : request.getOpenId(), null);
    }

    /**
     * Items that are not LaunchRequest are skipped. A list holding two requests and one other
     * object produces two onLoginResult calls.
     */
    public void dispatch(List list) {
        for (Object item : list) {
            if (item instanceof LaunchRequest) {
                dispatch((LaunchRequest) item);
            }
        }
    }

    public void onLoginResult(boolean success, String code, String message) {
        // Read into a local once, so a concurrent setCallback cannot swap the listener between the
        // null check and the call. Unlike payCallback, this listener is kept after use.
        ResultCallback callback = resultCallback;
        if (callback != null) {
            callback.onResult(success, code, message);
        }
    }

    public void onLoginCancel(String loginType) {
        // Reported as a failure, with the login type as the code and "cancel" as the message.
        onLoginResult(false, loginType, "cancel");
    }

    // --- results from the companion app ---

    public void handleCrash() {
        // Runs the release task synchronously on the caller's thread.
        new ReleaseTask(this).run();
    }

    public void onPrivacyPassed(int switchState) {
        Logger.info("PluginManager", "privacy passed, switch " + switchState);
        // Binds only when not already running, so a repeated pass while running does nothing.
        if (!running) {
            init();
        }
    }

    /**
     * Drops the waiting auth callback without calling it and resets the status to 0.
     */
    public void resetAuthState() {
        authRequest = null;
        authStatus = 0;
    }

    public void releaseAuthResources() {
        realNameStatus = -1;
    }

    public void setAuthResult(int resultCode) {
        // Cleared before the call, so the callback fires at most once even if it leads to another
        // setAuthResult.
        IntCallback callback = authRequest;
        authRequest = null;
        if (callback != null) {
            callback.onResult(resultCode);
        }
    }

    /** The authentication status; any status but 0 ends the waiting check with that code. */
    public void setStatus(int status) {
        authStatus = status;
        if (status != 0) {
            setAuthResult(status);
        }
    }

    public void updateOrderList(String orders) {
        // The order string is passed on only when a ReOrderHelper is attached; otherwise it is
        // dropped.
        if (orderHelper != null) {
            orderHelper.reorder(orders);
        }
    }

    public void installApk(int code, boolean forceInstall, String apkPath) {
        // code and forceInstall only appear in the log; they do not change the intent.
        Logger.info("PluginManager", "install " + apkPath + " code " + code + " force " + forceInstall);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // ACTION_VIEW with the package-archive MIME type asks the system to open the file for
        // installation. NEW_TASK is needed because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no activity can handle the intent, the failure is logged and the caller is not told.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("PluginManager", "install failed", e);
        }
    }

    public void onAppIdChecked(String appId) {
        checkedAppId = appId;
    }

    public void onAgreementResult(String resultCode, String agreementNo, String cpAgreementNo) {
        Logger.info("PluginManager", "agreement " + cpAgreementNo + "/" + agreementNo + ": " + resultCode);
    }

    public void setAssistPosition(int x, int y) {
        assistX = x;
        assistY = y;
    }

    public void setSecretary(boolean enable, int status) {
        secretary = enable;
        secretaryStatus = status;
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    public boolean isSelfTestEnabled() {
        return debug;
    }

    /** Pay succeeded. */
    public void notifyPayResult(PayResult result, boolean fromCache) {
        deliverPay(0, result);
    }

    /** Pay cancelled. */
    public void notifyPayResult(PayResult result, boolean fromCache, boolean byUser) {
        deliverPay(-1, result);
    }

    /** Pay failed with the app's code (-100 when it is not a number). */
    public void notifyPayResult(PayResult result, String code, boolean fromCache) {
        deliverPay(AppInfoUtil.getInt(code, -100), result);
    }

    /**
     * These three aliases forward to the notifyPayResult overloads. fromCache and byUser never
     * change the delivered code.
     */
    public void notifyPaySuccess(PayResult result, boolean fromCache) {
        notifyPayResult(result, fromCache);
    }

    public void notifyPayCancel(PayResult result, boolean fromCache, boolean byUser) {
        notifyPayResult(result, fromCache, byUser);
    }

    public void notifyPayFailed(PayResult result, String code, boolean fromCache) {
        notifyPayResult(result, code, fromCache);
    }

    /**
     * Every pay result ends here. The listener is taken and cleared first, so it is called at most
     * once per setCallback. Then the pending entry for the current request is removed, and the
     * listener receives 0 for success, -1 for cancel, or the parsed failure code (for example,
     * "6000" gives 6000).
     */
    private void deliverPay(int code, PayResult result) {
        PayResultListener listener = payCallback;
        payCallback = null;
        // Only the current request's key is removed; any other pending entries stay.
        if (request != null) {
            pending.remove(request.getKey());
        }
        if (listener != null) {
            listener.onVivoPayResult(code, result);
        }
    }

    // --- accessors of the launch and check tasks ---

    public static boolean isRunning(PluginManager pm) {
        return pm.running;
    }

    public static boolean isReady(PluginManager pm) {
        // Ready needs both the running flag set by the bind callback and a live UnionService.
        // After onServiceDisconnected the proxy is null, so this turns false even while running
        // stays true.
        return pm.running && isConnected(pm);
    }

    public static boolean isConnected(PluginManager pm) {
        PluginService client = pm.service.get();
        // Connected means the stored client is a PluginServiceImpl whose UnionService proxy
        // exists. The proxy is set in onServiceConnected and cleared in onServiceDisconnected.
        return client instanceof PluginServiceImpl && ((PluginServiceImpl) client).getService() != null;
    }

    /** Whether the service is bound; when not and reconnect is asked for, binds it again. */
    public static boolean checkConnected(PluginManager pm, boolean reconnect) {
        if (isConnected(pm)) {
            return true;
        }
        // A reconnect still returns false, so the caller has to check again after the new bind
        // completes.
        if (reconnect) {
            pm.init();
        }
        return false;
    }

    public static boolean isDebug(PluginManager pm) {
        return pm.debug;
    }

    public static Context getContext(PluginManager pm) {
        return pm.context;
    }

    public static int getStatus(PluginManager pm) {
        return pm.status;
    }

    /**
     * Returns the value it stores, so a caller can set and test the status in one expression.
     */
    public static int setStatus(PluginManager pm, int status) {
        pm.status = status;
        return status;
    }

    public static void markStarted(PluginManager pm) {
        pm.started = true;
    }

    /**
     * This getter and getPlugin, getServiceHolder, getInitializer, getCapabilities, getDispatcher
     * and getLoginHandler all return the manager itself.
     */
    public static PluginManager getChecker(PluginManager pm) {
        return pm;
    }

    public static Map<String, PayResultListener> getPending(PluginManager pm) {
        return pm.pending;
    }

    public static Map buildParams(PluginManager pm, LaunchParams request) {
        // The order's params are copied into a new map, so adding pkgName leaves the request's own
        // map unchanged. pkgName is null while no context is set.
        Map params = new HashMap(request.getParams());
        params.put("pkgName", pm.context == null ? null : pm.context.getPackageName());
        return params;
    }

    public static AtomicReference<PluginService> getService(PluginManager pm) {
        return pm.service;
    }

    public static PluginManager getPlugin(PluginManager pm) {
        return pm;
    }

    public static PluginManager getServiceHolder(PluginManager pm) {
        return pm;
    }

    public static void setRequest(PluginManager pm, LaunchParams request) {
        pm.request = request;
    }

    public static void storeRequest(PluginManager pm, LaunchParams request) {
        pm.storedRequest = request;
    }

    public static void setActivity(PluginManager pm, Activity activity) {
        pm.activity = activity;
    }

    public static void storeActivity(PluginManager pm, Activity activity) {
        pm.storedActivity = activity;
    }

    /**
     * The pay listener set here is consumed by deliverPay. The ResultCallback overload below sets
     * a listener that stays until it is replaced.
     */
    public static void setCallback(PluginManager pm, PayResultListener callback) {
        pm.payCallback = callback;
    }

    public static void setCallback(PluginManager pm, ResultCallback callback) {
        pm.resultCallback = callback;
    }

    public static void setRealNameStatus(PluginManager pm, int status) {
        pm.realNameStatus = status;
    }

    public static CountdownTimer getTimer(PluginManager pm) {
        return pm.timer;
    }

    public static PluginManager getInitializer(PluginManager pm) {
        return pm;
    }

    public static PluginManager getCapabilities(PluginManager pm) {
        return pm;
    }

    public static PluginManager getDispatcher(PluginManager pm) {
        return pm;
    }

    public static void setAuthRequest(PluginManager pm, IntCallback authRequest) {
        pm.authRequest = authRequest;
    }

    public static PluginManager getLoginHandler(PluginManager pm) {
        return pm;
    }
}
