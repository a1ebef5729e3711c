/*
 * Shows a single loading dialog whose tip text comes from a string resource, replacing any dialog
 * already shown. Each show first closes the current one. Both show and close run their work
 * through the activity's UI thread, and a null activity makes either call do nothing.
 */
package com.synono.sdk.channel.library.helper;

import android.app.Activity;

import com.synono.sdk.channel.library.ui.dialog.LoadingViewDialog;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public class LoadingViewHelper {

    public static LoadingViewDialog loadingViewDialog;

    public static void showLoadingViewDialog(final Activity activity) {

        if (activity != null) {
            activity.runOnUiThread(() -> {
                // This runs on the UI thread, where runOnUiThread runs its action at once, so the
                // old dialog is dismissed and the field cleared before the new dialog is assigned.
                closeLoadingViewDialog(activity);
                // 初始化加载框
                loadingViewDialog = new LoadingViewDialog(activity);
                loadingViewDialog.setContentTip(ResourcesUtils.getStringFromResources(activity, "jychannel_library_sdk_loading"));
                // The listener runs after dismiss returns, so it clears the field only while it
                // still holds this dialog, not one shown since.
                loadingViewDialog.setOnDismissListener(dialog -> {
                    if (loadingViewDialog == dialog) loadingViewDialog = null;
                });
                loadingViewDialog.show();
            });
        }
    }

    public static void closeLoadingViewDialog(Activity activity) {

        if (activity != null) {
            activity.runOnUiThread(() -> {
                // 若存在，则关闭
                if (loadingViewDialog != null) {
                    loadingViewDialog.dismiss();
                    // Cleared here as well as in the dismiss listener, so the field is empty as
                    // soon as this returns.
                    loadingViewDialog = null;
                }
            });
        }
    }
}
