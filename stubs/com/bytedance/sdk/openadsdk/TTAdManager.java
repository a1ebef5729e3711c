/*
 * Only createAdNative; the real manager also offers getSDKVersion.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the TT (Pangle) ad SDK, com.bytedance.sdk.openadsdk: only the members the project calls.
 */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
