/*
 * Shows the upgrade dialog with new upgrade info on a given activity, through a lazily created
 * singleton. It relies on UpgradeDialog's static instance: before asking UpgradeDialog.getInstance
 * for the dialog, it drops an instance tied to a different activity.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;

import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;

/**
 * Shows the upgrade dialog of an activity; while its download runs the dialog keeps its info.
 */
public class UpgradeDialogManager {
    private static volatile UpgradeDialogManager instance;

    public static UpgradeDialogManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeDialogManager.class) {
                if (instance == null) {
                    instance = new UpgradeDialogManager();
                }
            }
        }
        return instance;
    }

    public void show(Activity activity, UpgradeInfo info) {
        // A missing or finishing activity gets no dialog and no error.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog belongs to the activity it was made for; another activity gets a new one.
        if (UpgradeDialog.instance != null && UpgradeDialog.instance.mActivity != activity) {
            UpgradeDialog.instance = null;
        }
        UpgradeDialog.getInstance(activity).setUpgradeInfo(info).show();
    }
}
