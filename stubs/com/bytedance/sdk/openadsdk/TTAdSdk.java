package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the TT (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members the project calls.
 */
public final class TTAdSdk {
    static volatile TTAdConfig config;
    private static final TTAdManager MANAGER = context -> new StandInAds.AdNative(context);

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Starts the SDK for the config's app id; the result comes on the main thread. */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adConfig == null || TextUtils.isEmpty(adConfig.appId)) {
                callback.fail(4000, "app id is empty");
                return;
            }
            config = adConfig;
            callback.success();
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
