/*
 * Contract an ad implementation fulfils. initAD receives the Application, preLoad* methods report
 * readiness to a PreLoadADListener, and show* methods display one ad kind each and report through
 * a listener of that kind. Banners can be sized by an ADSize or placed in a given ViewGroup,
 * native express ads are sized by an ADSize, and a splash can use a given container. Every call
 * after initAD carries a c_key string.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;

/**
 * 创建描述: 广告
 */
public interface ADBaseProxy {

    /**
     * Takes the Application instead of an Activity, so it can run before any screen exists.
     */
    void initAD(Application application);

    /**
     * The ADSize and ViewGroup overloads mirror the two showBanner overloads.
     */
    void preLoadBanner(Activity activity, String c_key, ADSize adSize, PreLoadADListener listener);

    void preLoadBanner(Activity activity, String c_key, ViewGroup viewGroup, PreLoadADListener listener);

    void preLoadRewardVideo(Activity activity, String c_key, PreLoadADListener listener);

    void preLoadFullScreenVideo(Activity activity, String c_key, PreLoadADListener listener);

    void preLoadInteractionExpress(Activity activity, String c_key, PreLoadADListener listener);

    void preLoadNativeExpress(Activity activity, String c_key, ADSize adSize, PreLoadADListener listener);

    void showSplash(Activity activity, String c_key, SplashListener listener);

    void showSplash(Activity activity, ViewGroup container, String c_key, SplashListener listener);

    void showBanner(Activity activity, ADSize adSize, String c_key, BannerListener listener);

    void showBanner(Activity activity, ViewGroup viewGroup, String c_key, BannerListener listener);

    /**
     * Receives only c_key, so the banner to hide can only be found by the key given to the
     * matching showBanner call.
     */
    void hideBanner(String c_key);

    void showRewardVideo(Activity activity, String c_key, RewardVideoListener listener);

    void showFullScreenVideo(Activity activity, String c_key, FullScreenVideoListener listener);

    void showInteractionExpress(Activity activity, String c_key, InteractionExpressListener listener);

    void showNativeExpress(Activity activity, ADSize adSize, String c_key, NativeExpressListener listener);

    /**
     * As with hideBanner, c_key alone must identify the ad shown earlier by showNativeExpress.
     */
    void hideNativeExpress(String c_key);
}
