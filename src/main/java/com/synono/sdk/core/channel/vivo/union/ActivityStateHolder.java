/*
 * A process-wide singleton holding the activity state written by ActivityStateCallbacks together
 * with the logged-in account. launchUrl starts OverlayController with a URL and type and pushes
 * its name onto activityStack. cache takes a page's result: for a login it stores the request,
 * tells accountCallback the masked phone, open id and token, then starts anti-addiction once the
 * real-name query answers. cancelLogin forwards an abandoned login.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the game's activities and of the vivo account: opens the account and cashier pages,
 * keeps the logged-in account and tells the game's account listener.
 */
public class ActivityStateHolder {
    /**
     * Created lazily by the synchronized getInstance; ActivityTracker registers its lifecycle
     * callbacks against this same object.
     */
    public static ActivityStateHolder instance;
    public boolean active;
    public Activity currentActivity;
    public final Map<String, Boolean> resumedStates = new HashMap<>();
    public List<String> activityStack;
    /**
     * The application context set by launchUrl and later passed to anti-addiction init; it stays
     * null until a page has been launched.
     */
    public Context context;
    public LoginResult loginResult;
    public String mainOpenId;
    public AccountLoginCallback accountCallback;

    public static synchronized ActivityStateHolder getInstance() {
        if (instance == null) {
            instance = new ActivityStateHolder();
        }
        return instance;
    }

    /** Opens a vivo page in the client's web host: type 0 the account page, 1 the cashier. */
    public void launchUrl(Activity activity, String url, int type) {
        context = activity.getApplicationContext();
        if (activityStack == null) {
            activityStack = new ArrayList<>();
        }
        // The overlay's name is pushed before the activity starts, and ActivityStateCallbacks
        // removes it when that activity is destroyed.
        activityStack.add(OverlayController.class.getCanonicalName());
        activity.startActivity(new Intent(activity, OverlayController.class)
                .putExtra(OverlayController.EXTRA_URL, url).putExtra(OverlayController.EXTRA_TYPE, type));
    }

    /**
     * Keeps what a page produced; type 0 is a login: the account becomes the logged-in one, the
     * game hears of it and anti-addiction starts with the account's real-name state.
     */
    public void cache(int type, LaunchRequest request, int code) {
        Logger.info("ActivityStateHolder", "cache type " + type + " code " + code);
        // Only TYPE_ACCOUNT with a non-null request is processed; any other type is only logged.
        if (type != OverlayController.TYPE_ACCOUNT || request == null) {
            return;
        }
        setLoginResult(request);
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogin(AccountMasker.maskAccount(request.getPhone()), request.getOpenId(), request.getOpenToken());
        }
        final String openId = request.getOpenId();
        // openId is held in a final local, so the callback uses this login's id even if
        // loginResult changes later. A failed query still starts anti-addiction, treating the
        // account as not real-name.
        SwitchPolicyManager.getInstance().getPolicy().getRealNameInfo(currentActivity, new RealNameCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                AntiAddictionManager.getInstance().init(context, openId, isRealName);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                AntiAddictionManager.getInstance().init(context, openId, false);
            }
        });
    }

    /** The account page closed without a login. */
    public void cancelLogin() {
        if (accountCallback != null) {
            accountCallback.onVivoAccountLoginCancel();
        }
    }

    public void setAccountCallback(AccountLoginCallback callback) {
        accountCallback = callback;
    }

    public void setMainOpenId(String openId) {
        mainOpenId = openId;
    }

    public void setLoginResult(LoginResult result) {
        loginResult = result;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public boolean isForeground() {
        return active;
    }

    public static void setActive(ActivityStateHolder holder, boolean active) {
        holder.active = active;
    }

    public static void setCurrentActivity(ActivityStateHolder holder, Activity activity) {
        holder.currentActivity = activity;
    }

    public static Activity getCurrentActivity(ActivityStateHolder holder) {
        return holder.currentActivity;
    }

    public static Map<String, Boolean> getResumedStates(ActivityStateHolder holder) {
        return holder.resumedStates;
    }

    public static List<String> getActivityStack(ActivityStateHolder holder) {
        return holder.activityStack;
    }
}
