/*
 * Shows at most one auto-login welcome dialog at a time, holding it in a static field. The field
 * is cleared when the dialog is dismissed, so a later call can show a new one.
 */
package com.synono.sdk.channel.library.helper;

import android.app.Activity;

import com.synono.sdk.channel.library.ui.dialog.AutoLoginViewDialog;

public class AutoLoginViewHelper {

    public static AutoLoginViewDialog autoLoginViewDialog;

    public static void showAutoLoginDialog(final Activity activity, final String welcomeTip, final AutoLoginViewDialog.AutoLoginListener autoLoginListener) {

        if (activity != null) {
            // The check and the creation both run on the UI thread, so calls from several threads
            // cannot create two dialogs. A null activity does nothing.
            activity.runOnUiThread(() -> {
                // 若已经存在，则直接返回
                if (autoLoginViewDialog != null) return;
                // 初始化欢迎框
                autoLoginViewDialog = new AutoLoginViewDialog(activity);
                autoLoginViewDialog.setWelcomeTipContent(welcomeTip).setAutoLoginListener(autoLoginListener);
                // Without this reset the guard above would block every later dialog.
                autoLoginViewDialog.setOnDismissListener(dialog -> autoLoginViewDialog = null);
                autoLoginViewDialog.show();
            });
        }
    }
}
