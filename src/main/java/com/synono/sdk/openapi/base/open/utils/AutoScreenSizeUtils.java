/*
 * Shared singleton that overwrites the Activity's resource DisplayMetrics in place. The first
 * startAutoSize saves the original density, scaledDensity and densityDpi. Later calls recompute
 * from the live metrics but keep those saved values, and closeAutoSize writes them back and clears
 * started. Calls pair start then close, and close without a start does nothing.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 创建描述: 按设计尺寸调整Activity的显示密度，使屏幕短边等于设计的dp数；closeAutoSize 还原
 */
public class AutoScreenSizeUtils {
    private static volatile AutoScreenSizeUtils instance;

    private float density;
    private float scaledDensity;
    private int densityDpi;
    private boolean started;

    public static AutoScreenSizeUtils getInstance() {
        if (instance == null) {
            synchronized (AutoScreenSizeUtils.class) {
                if (instance == null) {
                    instance = new AutoScreenSizeUtils();
                }
            }
        }
        return instance;
    }

    /**
     * @param designSizeDp 设计稿短边的dp数
     */
    public void startAutoSize(Activity activity, int designSizeDp) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Saving only on the first call keeps the true originals, since later calls see metrics
        // this class already changed.
        if (!started) {
            density = metrics.density;
            scaledDensity = metrics.scaledDensity;
            densityDpi = metrics.densityDpi;
            started = true;
        }
        // Example: on 1080 x 2340 px with designSizeDp 360, the short side gives 1080 / 360 = 3.0.
        float target = Math.min(metrics.widthPixels, metrics.heightPixels) / (float) designSizeDp;
        metrics.density = target;
        // Keeps the user's font scale: a saved ratio of 1.15 gives 3.0 × 1.15 = 3.45.
        metrics.scaledDensity = target * (scaledDensity / density);
        // DENSITY_DEFAULT is 160, so a density of 3.0 gives densityDpi 480.
        metrics.densityDpi = (int) (target * DisplayMetrics.DENSITY_DEFAULT);
    }

    public void closeAutoSize(Activity activity) {
        if (!started) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
        started = false;
    }
}
