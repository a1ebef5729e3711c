/*
 * Groups one config parser and one loader for each ad format into a shared hub reached through
 * getInstance. Each getter returns the same object for the hub's lifetime, because the fields are
 * final and built once.
 */
package com.synono.sdk.core.ad.base.union;

public class AdManagerHub {

    /**
     * Reads config through AdConfigManager's singleton cache, so it sees whatever config was last
     * stored there.
     */
    public final AdConfigParser adConfigParser = new AdConfigParser();
    public final BannerADManager bannerManager = new BannerADManager();
    public final FullScreenVideoLoader fullScreenVideoLoader = new FullScreenVideoLoader();
    public final RewardVideoLoader rewardVideoLoader = new RewardVideoLoader();
    public final SplashAdLoader splashAdLoader = new SplashAdLoader();
    public final NativeExpressAdLoader nativeExpressAdLoader = new NativeExpressAdLoader();
    public final NativeADLoader nativeHelper = new NativeADLoader();
    public final InteractionExpressLoader interstitialHelper = new InteractionExpressLoader();

    /**
     * The JVM builds instance when SingletonHolder is first used, which is the first getInstance
     * call. Class initialization ensures that this happens once across threads.
     */
    public static class SingletonHolder {
        public static AdManagerHub instance = new AdManagerHub();

        public static AdManagerHub getInstance() {
            return instance;
        }
    }


    public BannerADManager getBannerManager() {
        return bannerManager;
    }


    public RewardVideoLoader getRewardVideoLoader() {
        return rewardVideoLoader;
    }

    public FullScreenVideoLoader getFullScreenVideoLoader() {
        return fullScreenVideoLoader;
    }

    public SplashAdLoader getSplashAdLoader() {
        return splashAdLoader;
    }

    public InteractionExpressLoader getInterstitialHelper() {
        return interstitialHelper;
    }

    public NativeExpressAdLoader getNativeExpressAdLoader() {
        return nativeExpressAdLoader;
    }

    public NativeADLoader getNativeHelper() {
        return nativeHelper;
    }


    public AdConfigParser getConfigParser() {
        return adConfigParser;
    }

    public static AdManagerHub getInstance() {
        return AdManagerHub.SingletonHolder.getInstance();
    }

    public AdManagerHub() {

    }
}
