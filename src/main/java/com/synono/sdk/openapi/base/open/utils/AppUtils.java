package com.synono.sdk.openapi.base.open.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.synono.sdk.openapi.base.open.provider.ApkFileProvider;

import java.io.File;

/**
 * 创建描述: 应用信息与安装
 */
public class AppUtils {
    private static Application application;
    private static Context context;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * @return setContext 设置的上下文，未设置时为 Application
     */
    public static Context getContext() {
        return context != null ? context : application;
    }

    /**
     * @return 版本名，读取失败时返回 ""
     */
    public static String getVersionName(Context ctx) {
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 打开系统安装界面安装APK。Android 7.0 起通过 {@link ApkFileProvider} 授予读取权限。
     */
    public static void installApk(Context ctx, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because ctx may be the Application or a receiver's context, and
        // starting an activity from a non-Activity context without it fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = ApkFileProvider.getUri(ctx, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Throws ActivityNotFoundException if nothing can handle the install intent.
        ctx.startActivity(intent);
    }
}
