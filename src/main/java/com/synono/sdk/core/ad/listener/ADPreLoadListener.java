/*
 * Preload results with no config argument; InteractionExpressPreLoadCallback maps each of them
 * onto the loader's own listener.
 */
package com.synono.sdk.core.ad.listener;

/**
 * 广告平台预加载回调
 */
public interface ADPreLoadListener {
    void onADPreWillLoad();

    void onADPreError(int code, String msg);

    void onADPerLoadSuccess();

    void onADPerLoadFailure(int code, String msg);

    void onADError(int code, String msg);
}
