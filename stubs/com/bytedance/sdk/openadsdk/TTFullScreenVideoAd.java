/*
 * Lacks the real ad's getInteractionType and setDownloadListener.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the TT (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members the project calls.
 */
public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
