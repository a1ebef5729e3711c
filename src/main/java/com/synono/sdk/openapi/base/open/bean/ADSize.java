/*
 * Immutable holder for an ad's position and size, fixed at construction and read back through
 * getters and toString.
 */
package com.synono.sdk.openapi.base.open.bean;

import android.app.Activity;

/**
 * 创建描述: 广告位置与尺寸(像素)
 */
public class ADSize {
    /**
     * No value is range-checked, so zero or negative numbers pass through unchanged.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public ADSize(Activity activity, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "ADSize{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "}";
    }
}
