/*
 * Keeps one shared confirm dialog in a static field. Calls made while a dialog is held are
 * ignored, not queued. The field is cleared either by the dialog's own dismiss listener or by
 * closeConfirmDialog, and isShowing reports whether it is held.
 */
package com.synono.sdk.channel.library.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.view.dialog.ConfirmDialog;

public class ConfirmDialogHelper {

    public static ConfirmDialog mConfirmDialog;

    public static void showConfirmDialog(Activity activity, String title, String msg,
                                         String cancelText, String confirmText, int msgGravity,
                                         View.OnClickListener cancelListener,
                                         View.OnClickListener confirmListener) {
        if (activity != null) {
            // Running on the UI thread puts the existence check and the assignment on one thread,
            // so only the first of several overlapping calls builds a dialog.
            activity.runOnUiThread(() -> {
                // 若已经存在，则直接返回
                if (mConfirmDialog != null) {
                    return;
                }
                // A gravity of 0 or less falls back to centre; for example, passing 0 gives
                // Gravity.CENTER. A button whose text is null or empty is hidden (GONE). Each
                // click handler is wrapped so that a null listener is skipped rather than called.
                mConfirmDialog = new ConfirmDialog.Builder(activity)
                        .setTitle(title)
                        .setMsg(msg)
                        .setMsgGravity(msgGravity <= 0 ? Gravity.CENTER : msgGravity)
                        .setCancelText(cancelText)
                        .setConfirmText(confirmText)
                        .setCancelButtonVisible(!TextUtils.isEmpty(cancelText) ? View.VISIBLE : View.GONE)
                        .setConfirmButtonVisible(!TextUtils.isEmpty(confirmText) ? View.VISIBLE : View.GONE)
                        .setCancelCilck(v -> {
                            if (cancelListener != null) {
                                cancelListener.onClick(v);
                            }
                        })
                        .setConfirmClick(v -> {
                            if (confirmListener != null) {
                                confirmListener.onClick(v);
                            }
                        })
                        .build();
                // Clearing the field on dismiss lets a later showConfirmDialog build a new dialog
                // after the user closes this one.
                mConfirmDialog.setOnDismissListener(dialog -> mConfirmDialog = null);
                mConfirmDialog.show();
            });
        }
    }

    /**
     * True from when a dialog is built until its dismissal clears the field, so it reflects the
     * held reference, not the window's own visible state.
     */
    public static boolean isShowing() {
        return mConfirmDialog != null;
    }

    public static void closeConfirmDialog() {
        // Posts to the UI thread, so the dialog may still be held for a short time after this
        // returns.
        Run.onUiAsync(() -> {
            if (mConfirmDialog != null) {
                mConfirmDialog.dismiss();
                mConfirmDialog = null;
            }
        });
    }
}
