/*
 * A lazily created singleton that sends a GET to the upgrade endpoint with the common report
 * parameters plus this app's package and version name. The response callback builds an UpgradeInfo
 * only when the reply reports success and an available upgrade. It then reports the outcome to the
 * listener and, when there is an upgrade, has UnionSdkManager show the upgrade dialog for the same
 * activity. Network failures, lack of connectivity and replies that cannot be parsed all report
 * false and show no dialog.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.constants.ParamsConstants;
import com.synono.sdk.openapi.base.open.constants.UrlConstants;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.CheckAppUpgradeListener;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.util.Map;

/**
 * Asks the version server whether a newer APK of this app exists, and if so shows the upgrade
 * dialog for it.
 */
public class AppUpgradeChecker {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AppUpgradeChecker instance;

    public static AppUpgradeChecker getInstance() {
        if (instance == null) {
            synchronized (AppUpgradeChecker.class) {
                if (instance == null) {
                    instance = new AppUpgradeChecker();
                }
            }
        }
        return instance;
    }

    public void checkAppUpgrade(Activity activity, CheckAppUpgradeListener listener) {
        // A null activity returns at once, without sending a request or calling the listener.
        if (activity == null) {
            return;
        }
        Map<String, String> params = InitInfoReporter.common();
        params.put(ParamsConstants.PACKAGE_NAME, activity.getPackageName());
        params.put(ParamsConstants.VERSION_NAME, AppUtils.getVersionName(activity));
        // The null argument is passed in the third position of BaseHttp.get unchanged.
        BaseHttp.get(UrlConstants.CHECK_APP_UPGRADE, params, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                UpgradeInfo info = null;
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    JSONObject data = json.getJSONObject("data");
                    // All three conditions must hold: for example code 0 with has_upgrade 0 leaves
                    // info null, and the listener hears false.
                    if (json.getIntValue("code") == 0 && data != null && data.getIntValue("has_upgrade") == 1) {
                        info = UpgradeInfo.Builder.create()
                                .setTitle(data.getString("title"))
                                .setVersionName(data.getString("version_name"))
                                .setFileSize(data.getFloatValue("file_size"))
                                .setPublishTime(data.getLongValue("publish_time"))
                                .setUpgradeContent(data.getString("content"))
                                .setForcedUpgrade(data.getIntValue("is_forced") == 1)
                                .setApkFileMD5(data.getString("md5"))
                                .setDownloadURL(data.getString("download_url"))
                                .setIconId(activity.getApplicationInfo().icon)
                                .setShowNotification(true)
                                .build();
                    }
                } catch (Exception e) {
                    // If parsing or building throws, info stays null, so this case is handled
                    // exactly like having no upgrade.
                    LogUtils.e("检查更新结果无法解析：" + result);
                }
                LogUtils.d("检查更新：" + (info != null ? "有新版本 " + info.getVersionName() : "已是最新版本"));
                if (listener != null) {
                    // The listener is told before the dialog is shown, and the activity is the one
                    // captured when the check started.
                    listener.onResult(info != null);
                }
                if (info != null) {
                    UnionSdkManager.getInstance().showUpgradeDialog(activity, info);
                }
            }

            @Override
            public void requestFailure(int code, String errorMessage) {
                LogUtils.e("检查更新失败：code：" + code + " | msg：" + errorMessage);
                if (listener != null) {
                    // A request failure and an offline device give the listener the same false as
                    // having no upgrade.
                    listener.onResult(false);
                }
            }

            @Override
            public void requestNoConnect(String url, String body, String headers) {
                LogUtils.e("检查更新失败：当前无网络连接");
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }
}
