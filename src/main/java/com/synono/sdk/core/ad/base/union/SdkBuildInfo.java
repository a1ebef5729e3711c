package com.synono.sdk.core.ad.base.union;

/**
 * 构建信息（构建配置）
 */
public final class SdkBuildInfo {

    /**
     * module的包名
     */
    public static final String PACKAGE_NAME = "com.synono.sdk.core.ad.base";
    /**
     * module的包名（已废弃）
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.synono.sdk.core.ad.base";
    /**
     * 渠道名。
     */
    public static final String CHANNEL_NAME = "";
    /**
     * 版本号。
     */
    public static final int VERSION_CODE = 133;
    /**
     * 版本信息。
     */
    public static final String VERSION_NAME = "1.3.3";
    /**
     * 构建类型。
     */
    public static final String BUILD_TYPE = "debug";
    /**
     * 是否开启调试
     */
    public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
}
