/*
 * Each lookup resolves a resource by name and type within the context's own package through
 * getIdentifier.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;

/**
 * 创建描述: 按名称查找资源ID，名称不存在时返回0
 */
public class ResourcesUtils {

    private static int getId(Context context, String name, String type) {
        // The package name comes from the context, so names that exist only in other packages are
        // not found and give 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    /**
     * @return 字符串资源的内容，名称不存在时返回 ""
     */
    public static String getStringFromResources(Context context, String name) {
        int id = getId(context, name, "string");
        // The id check avoids the Resources.NotFoundException that getString would throw for id 0.
        return id == 0 ? "" : context.getResources().getString(id);
    }
}
