/*
 * Coordinates one authentication flow at a time for the game's activity. startAuthentic takes the
 * appid and the stored openid and token, fills the shared params map and reports event 300. It
 * then either connects to the plugin service with this object as its callback, so onAuthResult
 * starts AuthActivity, or starts AuthActivity directly when plugins are off. onCheckOk and
 * onCheckFailed notify the listener, report event 301 and reset the session fields.
 * dispatchCommand and queryAuth use the bound UnionService when plugins are supported and
 * RequestDispatcher otherwise.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class AuthenticManager implements PluginService.Callback {

    private static final String TAG = "Authentic.AuthenticManager";

    public Activity activity;

    public String appId;
    public String openId;
    public String token;
    public String clientTag;

    /**
     * Blocks repeated startAuthentic calls. AuthenticResetTask clears it one second after each
     * start, not when the flow ends.
     */
    public boolean authenticating = false;

    public PluginServiceImpl unionClient;

    /**
     * A no-argument Handler binds to the looper of the thread that first calls getInstance, and
     * that thread must have one.
     */
    public Handler handler = new Handler();

    public AuthenticListener callback;
    
    /**
     * reset does not clear this map. fillParams overwrites the appId, openId and token keys on
     * each start.
     */
    public HashMap params = new HashMap();

    public static class InstanceHolder {
        public static AuthenticManager INSTANCE = new AuthenticManager();
    }
    
    public AuthenticManager() {
    }
    
    public static AuthenticManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean setAuthenticating(AuthenticManager manager, boolean authenticating) {
        manager.authenticating = authenticating;
        return authenticating;
    }

    public void startAuthentic(AuthenticListener listener, Activity activity, String ctag) {
        if (authenticating) {
            return;
        }

        Logger.debug(TAG, "doAuthenticAction start ! PackageName = " + activity.getPackageName());

        // Posted as each accepted start begins. For example, a second call 500 ms later is
        // ignored, while a call 1500 ms later proceeds even if the first flow is still open.
        handler.postDelayed(new AuthenticResetTask(this), 1000L);

        authenticating = true;

        callback = listener;
        this.activity = activity;
        this.clientTag = ctag;

        //获取appid
        appId = ConfigManager.getInstance().getSession().getAppId();
        //获取openid/token
        loadUserInfo(activity.getPackageName());
        fillParams();

        StatisticsReporter.report(this.activity, "300", new String[0]);
        initUnionClient(activity);

        // initUnionClient leaves unionClient null when plugins are unsupported, so this branch
        // covers that case. Otherwise AuthActivity waits for onAuthResult.
        if (null == this.unionClient) { //没有外挂sdk，直接回调
            AuthActivity.create(listener, activity, ctag, appId, openId, token).start();
        }
    }

    public boolean isAuthEnabled() {
        return ConfigManager.getInstance().isPluginSupported();
    }

    public void dispatchCommand(String packageName, BaseParam commandObject) {
        if (isAuthEnabled()) {
            sendCommand(packageName, commandObject);
        } else {
            RequestDispatcher.getInstance().sendCommand(packageName, commandObject);
        }
    }

    public boolean queryAuth(String name) {
        if (isAuthEnabled()) {
            return sendToServer(name);
        }
        return RequestDispatcher.getInstance().checkCommand(name);
    }

    @Override
    public void onAuthResult(int resultCode) {
        // A non-zero result drops the client, so sendCommand and sendToServer then find no
        // service. AuthActivity starts either way.
        if (resultCode != 0) {
            unionClient = null;
        }
        AuthActivity.create(callback, activity, clientTag, appId, openId, token).start();
    }

    public void onCheckFailed(int errorCode) {
        Logger.debug(TAG, "do Check fail, Code = " + errorCode);
        if (callback != null) {
            callback.onFailed(errorCode);
        }
        StatisticsReporter.report(activity, "301", new String[]{String.valueOf(errorCode)});
        reset();
    }

    public void onCheckOk() {
        Logger.debug(TAG, "do Check Ok !");
        if (callback != null) {
            callback.onSuccess();
        }
        StatisticsReporter.report(activity, "301", new String[]{"0"});
        reset();
    }

    public Map getParams() {
        return this.params;
    }

    //加载用户信息，包括openid,token等
    private void loadUserInfo(String packageName) {
        LoginResult loginResult = ConfigManager.getInstance().getSession().getLoginResult(packageName);
        // When no login result exists, openId and token keep whatever a previous start loaded.
        if (null != loginResult) {
            this.openId = loginResult.getOpenId();
            this.token = loginResult.getToken();
        }
    }

    private void fillParams() {
        this.params.put("appId", this.appId);
        this.params.put("openId", this.openId);
        this.params.put("token", this.token);
    }

    //尝试去连接蓝标服务
    private void initUnionClient(Context context) {
        if (isAuthEnabled()) { //启用蓝标
            // Connects using the installed plugin's version code, and also initializes
            // RequestDispatcher with the same context.
            int apkVersion = AppInfoUtil.getVersionCode(context, PluginServiceImpl.PLUGIN_PACKAGE);
            unionClient = new PluginServiceImpl(context, "-1", -1, apkVersion, this);
            unionClient.connect();
            RequestDispatcher.getInstance().init(context);
        } else { //未启用蓝标
            unionClient = null;
        }
    }

    private void sendCommand(String packageName, BaseParam commandObject) {
        try {
            if (null != getUnionService()) {
                // Skipped when no service is bound. A RemoteException is logged and not rethrown.
                getUnionService().sendCommand(commandObject.getCommand(), commandObject.getCommandData(), packageName, 4741);
            }
        } catch (RemoteException e) {
            Logger.info(TAG, "sendCommandToServer exception: ", e);
        }
    }

    private boolean sendToServer(String name) {
        if (null != getUnionService()) {
            try {
                // Returns false when the client or its service is missing, or when the remote call
                // throws.
                return getUnionService().checkCommand(name, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private UnionService getUnionService() {
        return null == unionClient ? null : (null == unionClient.getService() ? null : unionClient.getService());
    }

    /**
     * Leaves authenticating, appId, openId, token, clientTag and params untouched. The
     * authenticating flag is cleared by AuthenticResetTask.
     */
    private void reset() {
        this.activity = null;
        this.unionClient = null;
        this.callback = null;
        PluginManager.getInstance().resetAuthState();
        PluginManager.getInstance().releaseAuthResources();
    }
}
