/*
 * Builds an UpgradeTask whose target file lies in the app's download folder and is named after the
 * version being installed.
 */
package com.synono.sdk.openapi.union;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.utils.AppUtils;

import java.io.File;

public class UpgradeTaskFactory {

    /** A task that downloads the info's APK into the app's download folder; null without a download URL. */
    public static UpgradeTask createTask(UpgradeInfo info, UpgradeListener listener) {
        if (info == null || TextUtils.isEmpty(info.getDownloadURL())) {
            return null;
        }
        Context context = AppUtils.getContext();
        // Uses the app's external storage when it is available; otherwise getExternalFilesDir
        // returns null and a Download folder under the private files directory is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // Named per version, so version 2.1.0 gives jy_sdk_upgrade_2.1.0.apk and each version
        // downloads to its own file.
        return new UpgradeTask(info.getDownloadURL(), new File(dir, "jy_sdk_upgrade_" + info.getVersionName() + ".apk"), listener);
    }
}
