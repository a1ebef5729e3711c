package com.synono.sdk.core.ad.base.union;

public class AdManagerHub {

    /**
     * Every loader is built with the hub, so the first getInstance creates all of them.
     */
    public final AdConfigParser adConfigParser = new AdConfigParser();
    public final BannerADManager loaderManager = new BannerADManager();
    public final FullScreenVideoLoader platformManager = new FullScreenVideoLoader();
    public final RewardVideoLoader splashHelper = new RewardVideoLoader();
    public final SplashAdLoader bannerHelper = new SplashAdLoader();
    public final NativeExpressAdLoader rewardHelper = new NativeExpressAdLoader();
    public final NativeADLoader nativeHelper = new NativeADLoader();
    public final InteractionExpressLoader interstitialHelper = new InteractionExpressLoader();

    /**
     * The JVM creates the hub when this holder class is first used, with no explicit locking.
     */
    public static class SingletonHolder {
        public static AdManagerHub instance = new AdManagerHub();

        public static AdManagerHub getInstance() {
            return instance;
        }
    }


    /**
     * Each getter returns the field it is named after, whatever that field's type.
     */
    public BannerADManager getLoaderManager() {
        return loaderManager;
    }


    public RewardVideoLoader getSplashHelper() {
        return splashHelper;
    }

    public FullScreenVideoLoader getPlatformManager() {
        return platformManager;
    }

    public SplashAdLoader getBannerHelper() {
        return bannerHelper;
    }

    public InteractionExpressLoader getInterstitialHelper() {
        return interstitialHelper;
    }

    public NativeExpressAdLoader getRewardHelper() {
        return rewardHelper;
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
