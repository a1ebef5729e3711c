/*
 * A dialog whose style and layout are looked up by resource name when it is built, with one setter
 * that puts tip text into a view named in that layout.
 */
package com.synono.sdk.channel.library.ui.dialog;

import android.content.Context;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.view.dialog.XBaseDialog;

/**
 * Centred loading dialog: a spinner and a tip line.
 */
public class LoadingViewDialog extends XBaseDialog {

    public LoadingViewDialog(Context context) {
        super(context, ResourcesUtils.getStyleId(context, "jy_sdk_isfloating_dialog"));
        setContentView(ResourcesUtils.getLayoutId(context, "jychannel_library_loading_view_layout"));
    }

    /**
     * Returns this so the tip can be set in the same chained expression that builds the dialog.
     */
    public LoadingViewDialog setContentTip(String tip) {
        setText("jychannel_library_sdk_loading_tipTv", tip);
        return this;
    }
}
