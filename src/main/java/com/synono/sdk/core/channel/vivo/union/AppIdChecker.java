/*
 * Callback built with code 40002. It ignores the success flag and passes a non-empty appid
 * parameter to PluginManager.onAppIdChecked. A missing or empty appid is dropped.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.text.TextUtils;

public class AppIdChecker extends ParamCallback {

    public static final String TAG = "AppIdCheckedCallback";

    public static final String APP_ID_KEY = "appid";

    public AppIdChecker() {
        super(40002);
    }

    @Override
    public void onCheck(Context context, boolean success) {
        if (TextUtils.isEmpty(getParam(APP_ID_KEY))) {
            return;
        }
        PluginManager.getInstance().onAppIdChecked(getParam(APP_ID_KEY));
    }
}
