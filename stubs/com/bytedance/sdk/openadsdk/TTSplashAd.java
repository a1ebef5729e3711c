/*
 * Lacks the real ad's setNotAllowSdkCountdown.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the TT (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members the project calls.
 */
public interface TTSplashAd {
    void setSplashInteractionListener(AdInteractionListener listener);

    View getSplashView();

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
