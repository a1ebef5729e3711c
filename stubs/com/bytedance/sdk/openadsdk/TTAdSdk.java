package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the TT (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members the project calls,
 * and two switches a test's own call sets: {@link #failNextInit} and {@link #rejectNextReward}.
 */
public final class TTAdSdk {
    static volatile TTAdConfig config;
    private static volatile int initFailureCode;
    private static volatile String initFailureMsg;
    static volatile boolean rewardRejected;
    private static final TTAdManager MANAGER = context -> new StandInAds.AdNative(context);

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Starts the SDK for the config's app id; the result comes on the main thread. */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A failure set by failNextInit, a switch the real SDK lacks, is used only once and
            // also clears the config, so getAdManager gives null until a later init succeeds.
            if (initFailureCode != 0) {
                int code = initFailureCode;
                initFailureCode = 0;
                config = null;
                callback.fail(code, initFailureMsg);
                return;
            }
            if (adConfig == null || TextUtils.isEmpty(adConfig.appId)) {
                callback.fail(4000, "app id is empty");
                return;
            }
            config = adConfig;
            callback.success();
        });
    }

    /** The manager, or null while the SDK has not been started, as the SDK's own. */
    public static TTAdManager getAdManager() {
        return config != null ? MANAGER : null;
    }

    /** A test's own call: the next init fails with this code and message and leaves the SDK not started. */
    public static void failNextInit(int code, String msg) {
        initFailureMsg = msg;
        initFailureCode = code;
    }

    /** A test's own call: the next reward that arrives is marked invalid, as when the ad server does not verify it. */
    public static void rejectNextReward() {
        rewardRejected = true;
    }
}
