/*
 * A two-button confirm dialog built on XBaseDialog's view helpers, which look up views by resource
 * name. The constructor inflates the layout and gives both buttons a handler that only closes the
 * dialog. The Builder then fills in text, visibility and listeners on the same instance. Every
 * button handler goes through onButtonClick, which dismisses first and then calls the caller's
 * listener. build() returns the dialog without showing it.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * A title, a message and two buttons (cancel, confirm). Either button closes the dialog, then runs
 * its click listener. An empty title hides the title.
 */
public class ConfirmDialog extends XBaseDialog {

    /**
     * Uses XBaseDialog's default theme; the other constructor takes an explicit theme.
     */
    public ConfirmDialog(Context context) {
        super(context);
        initView(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * The layout must be set before any lookup by name, because every later call searches its
     * views.
     */
    private void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_confirm_dialog_layout"));
        // Until a listener is given, a button only closes the dialog.
        bindingViewListener("jy_sdk_confirm_dialog_cancelBtn", v -> onButtonClick(v, null));
        bindingViewListener("jy_sdk_confirm_dialog_confirmBtn", v -> onButtonClick(v, null));
    }

    /**
     * Dismissing before the listener runs means the listener can open another dialog without the
     * two overlapping; a null listener only closes.
     */
    private void onButtonClick(View view, View.OnClickListener listener) {
        dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public static class Builder {

        /**
         * Public and created in the constructor, so every setter acts on one dialog and build()
         * hands back that same dialog.
         */
        public ConfirmDialog confirmDialog;

        public Builder(Context context) {
            confirmDialog = new ConfirmDialog(context);
        }

        public Builder(Context context, int themeResId) {
            confirmDialog = new ConfirmDialog(context, themeResId);
        }

        public Builder setTitle(String title) {
            confirmDialog.setText("jy_sdk_confirm_dialog_titleTv", title);
            // Null and an empty string both hide the title; any other text shows it again.
            confirmDialog.activeViewVisible("jy_sdk_confirm_dialog_titleTv", TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMsg(String msg) {
            confirmDialog.setText("jy_sdk_confirm_dialog_msgTv", msg);
            return this;
        }

        public Builder setMsgGravity(int gravity) {
            // The type check means a layout without a TextView under this name is skipped rather
            // than failing on the cast.
            View view = confirmDialog.bindingView("jy_sdk_confirm_dialog_msgTv");
            if (view instanceof TextView) {
                ((TextView) view).setGravity(gravity);
            }
            return this;
        }

        /**
         * Same arguments as TextView.setLineSpacing: extra pixels first, then the multiplier.
         */
        public Builder setMsgLineSpacing(float add, float mult) {
            View view = confirmDialog.bindingView("jy_sdk_confirm_dialog_msgTv");
            if (view instanceof TextView) {
                ((TextView) view).setLineSpacing(add, mult);
            }
            return this;
        }

        public Builder setCancelText(String text) {
            confirmDialog.setText("jy_sdk_confirm_dialog_cancelBtn", text);
            return this;
        }

        public Builder setConfirmText(String text) {
            confirmDialog.setText("jy_sdk_confirm_dialog_confirmBtn", text);
            return this;
        }

        /**
         * Takes the View visibility constants (VISIBLE, INVISIBLE, GONE), passed through
         * unchanged.
         */
        public Builder setCancelButtonVisible(int visibility) {
            confirmDialog.activeViewVisible("jy_sdk_confirm_dialog_cancelBtn", visibility);
            return this;
        }

        public Builder setConfirmButtonVisible(int visibility) {
            confirmDialog.activeViewVisible("jy_sdk_confirm_dialog_confirmBtn", visibility);
            return this;
        }

        public Builder setCancelCilck(View.OnClickListener listener) {
            // Rebinds the cancel button, so the listener runs after the dialog closes; calling
            // this again keeps only the last listener.
            confirmDialog.bindingViewListener("jy_sdk_confirm_dialog_cancelBtn", v -> confirmDialog.onButtonClick(v, listener));
            return this;
        }

        public Builder setConfirmClick(View.OnClickListener listener) {
            confirmDialog.bindingViewListener("jy_sdk_confirm_dialog_confirmBtn", v -> confirmDialog.onButtonClick(v, listener));
            return this;
        }

        /**
         * Returns the dialog without showing it; the caller calls show().
         */
        public ConfirmDialog build() {
            return confirmDialog;
        }
    }
}
