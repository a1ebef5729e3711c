package com.synono.sdk.openapi.base.open.factory;

import android.content.Context;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.reflect.Constructor;

/**
 * 创建描述: 按类名反射创建插件，失败返回null
 */
public class PluginFactory {

    /**
     * 有 (Context) 构造方法时传入上下文，否则用无参构造方法。
     */
    public static Object newPluginContext(String className, Context context) {
        try {
            Class<?> clazz = Class.forName(className);
            for (Constructor<?> constructor : clazz.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(context)) {
                    return constructor.newInstance(context);
                }
            }
            return clazz.getConstructor().newInstance();
        } catch (Throwable e) {
            LogUtils.e("PluginFactory: " + className + " " + e);
            return null;
        }
    }

    public static Object newPluginNoParam(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (Throwable e) {
            LogUtils.e("PluginFactory: " + className + " " + e);
            return null;
        }
    }
}
