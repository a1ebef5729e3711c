/*
 * A dialog that shows a fixed permission explanation from its layout. The Builder binds the only
 * button, which closes the dialog and then runs the caller's listener, and build() returns the
 * dialog without showing it.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * Explains the permissions the game is about to ask for; "I know" closes it, then runs its
 * listener.
 */
public class PermissionGuideLineDialog extends XBaseDialog {

    /**
     * Takes a Context, but the Builder only ever passes an Activity, since a dialog needs a window
     * token.
     */
    public PermissionGuideLineDialog(Context context) {
        super(context);
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_permission_guideline_dialog_layout"));
    }

    public static class Builder {

        public PermissionGuideLineDialog permissionGuideLineDialog;

        /**
         * Shorthand for the constructor that lets a call chain start without new.
         */
        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public Builder(Activity activity) {
            permissionGuideLineDialog = new PermissionGuideLineDialog(activity);
        }

        /**
         * Until this is called, the constructor gives the button no handler at all.
         */
        public Builder setIKnowBtnClickListener(View.OnClickListener listener) {
            permissionGuideLineDialog.bindingViewListener("jy_sdk_permission_guideline_iKnowBtn", v -> {
                // The dialog closes before the listener runs, so the listener can go on to request
                // permissions or open another screen.
                permissionGuideLineDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            return this;
        }

        public PermissionGuideLineDialog build() {
            return permissionGuideLineDialog;
        }
    }
}
