/*
 * A dialog that rebuilds its status text each time it is shown, from the SDK config pid, the
 * channel, and whether the SDK is ready and a user is logged in. After it opens it calls the
 * callback's onShow, and after any dismiss it calls onReshow.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;

import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.view.dialog.XBaseDialog;

/**
 * The API-check panel opened from the float view: the SDK's pid, channel, init and login state.
 * The callback hears when it shows and when it closes, so the float view can step aside.
 */
public class FloatDialog extends XBaseDialog {

    public interface FloatDialogCallback {
        void onShow();

        /**
         * Called after every dismiss, whether it came from the close button or from anywhere else.
         */
        void onReshow();
    }

    /**
     * Optional; when it is null, showing and dismissing call nothing.
     */
    private FloatDialogCallback callback;

    public FloatDialog(Activity activity) {
        super(activity);
        setContentView(ResourcesUtils.getLayoutId(activity, "jy_sdk_float_dialog_layout"));
        bindingViewListener("jy_sdk_float_dialog_closeBtn", v -> dismiss());
    }

    public void setCallback(FloatDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        UnionSdkManager sdk = UnionSdkManager.getInstance();
        // mActivity comes from XBaseDialog and supplies the resources for the strings.
        String yes = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_float_dialog_yes");
        String no = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_float_dialog_no");
        // The format string gets, in this order, the pid, the channel, then yes or no for ready
        // and for logged in, so its placeholders must follow that order.
        setText("jy_sdk_float_dialog_contentTv", String.format(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_float_dialog_content"),
                SDKConfigHelper.getInstance().getSDKConfigValue("pid"), sdk.getChannel(mActivity),
                sdk.isSdkReady() ? yes : no, sdk.isLoggedIn() ? yes : no));
        // The text is filled before the dialog appears, so it never shows stale state, and onShow
        // runs only after the window is up.
        super.show();
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void dismiss() {
        // The callback runs after the window has gone, so the float view can come back without
        // overlapping it.
        super.dismiss();
        if (callback != null) {
            callback.onReshow();
        }
    }
}
